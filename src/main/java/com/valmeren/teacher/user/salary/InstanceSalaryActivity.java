/*
 * Loads the salary list for the device's current date and shows only the entries whose type is 7,
 * in the SalaryListFragment declared in the layout. Without a network it shows the fragment's
 * error view and a toast and sends no request. The activity is the fragment's retry callback, so a
 * retry reruns the same request.
 */
package com.valmeren.teacher.user.salary;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityInstanceSalaryBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.common.RetryCallback;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.utils.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * *
 * Description : 待入账的单课工资
 */

public class InstanceSalaryActivity extends BaseActivity implements RetryCallback {


    ActivityInstanceSalaryBinding mBinding;
    SalaryListFragment mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_instance_salary);

        // The fragment comes from the layout rather than being created here. Registering this
        // activity as its retry callback routes retries to onRetryClicked.
        mListFragment = (SalaryListFragment) getFragmentManager().findFragmentById(R.id.list_fragment);
        mListFragment.setRetryCallback(this);
        if (NetUtils.hasNetwork(this)) {
            requestData();
        } else {
            mListFragment.showErrorView();
            showToast(R.string.network_not_available);
        }

    }

    private void requestData() {
        // Clears any earlier empty view before the new result arrives.
        mListFragment.hideEmptyView();
        // Produces year-month-day with the month and day zero-padded to two digits, in the default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String dateStr = sdf.format(new Date());
        UserApi.getSalaryList(dateStr, new ShowLoadingRH<PaymentMonthBean>(this) {
            @Override
            public void onSuccess(PaymentMonthBean paymentMonthBean) {
                // A null bean, pagination or result list leaves the fragment as it is. Otherwise
                // the fragment gets a list, possibly empty, that holds only the type 7 entries in
                // the order the server sent them.
                if (paymentMonthBean != null) {
                    if (paymentMonthBean.pagination != null && paymentMonthBean.pagination.resultList != null) {
                        List<SalaryBean> result = new ArrayList<>();
                        for (SalaryBean bean : paymentMonthBean.pagination.resultList) {
                            if (bean.type == 7) {
                                result.add(bean);
                            }
                        }
                        mListFragment.setData(result);
                    }
                }

            }

            @Override
            public void onFailure(int errorType, int errorCode, String errMsg) {
                // Failures show the error view, from which the user can retry, and the server's
                // message as a toast.
                mListFragment.showErrorView();
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onRetryClicked() {
        requestData();
    }
}
