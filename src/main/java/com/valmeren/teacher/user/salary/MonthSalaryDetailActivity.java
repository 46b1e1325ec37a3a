/*
 * Shows one month of salary records split into two tabs, with non-negative amounts in the first
 * tab and negative amounts in the second, plus totals bound from teacherPayment. The
 * EXTRA_COULD_CHANGE_TIME extra picks the mode. With false, the screen stays on the current month
 * and hides the total-income header. With true, it starts on the previous month and chooseMonth
 * opens a year-month picker. curDate is the single source for the request date and for the month
 * and year_month labels, so every change to it is followed by updating both labels and calling
 * requestData. Both tab fragments share this activity as their retry callback, so a retry reloads
 * both tabs.
 */
package com.valmeren.teacher.user.salary;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityMonthSalaryDetailBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.common.NormalFragmentAdapter;
import com.valmeren.teacher.common.RetryCallback;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.utils.DateUtils;
import com.valmeren.teacher.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * *
 * Description : 我的月工资明细
 */

public class MonthSalaryDetailActivity extends BaseActivity implements RetryCallback,
        TimePickerView.OnTimeSelectListener {
    /**
     * A boolean extra; when it is absent the screen uses true, the changeable history mode.
     */
    public static final String EXTRA_COULD_CHANGE_TIME = "change_time";
    ActivityMonthSalaryDetailBinding mBinding;

    SalaryListFragment[] fragmentList;

    TimePickerView mTimePickerView;
    /**
     * Observable fields, so the layout refreshes when they change. month holds just the month
     * number, and year_month holds the year-and-month text.
     */
    public final ObservableField<String> month = new ObservableField<>();
    public final ObservableField<String> year_month = new ObservableField<>();
    String[] titles = new String[]{"收入", "支出"};

    /**
     * Holds the selected month; its day of month is also sent with the request.
     */
    Calendar curDate;

    boolean couldChangeTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_month_salary_detail);
        mBinding.setPresenter(this);

        couldChangeTime = getIntent().getBooleanExtra(EXTRA_COULD_CHANGE_TIME, true);
        curDate = Calendar.getInstance();
        // Fixed mode keeps today's date. History mode moves back one month, and Calendar.add
        // clamps the day when that month is shorter, so day 31 becomes the 30th of a 30-day month.
        if (!couldChangeTime) {
            // Removing the compound drawables drops the date label's icon in fixed mode, where
            // chooseMonth ignores clicks.
            mBinding.tvDate.setCompoundDrawables(null, null, null, null);
            mBinding.tvTitle.setText(" 本月工资明细");
            mBinding.tvTotalIncomeTitle.setVisibility(View.GONE);
            mBinding.tvTotalIncome.setVisibility(View.GONE);
            LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) mBinding.headerLayout.getLayoutParams();
            // The height is changed on the existing params object before the first layout pass,
            // giving a 140 dp header without the total-income line.
            headerLp.height = DisplayUtils.dp2px(this, 140);

        } else {
            // history starts from the previous month
            curDate.add(Calendar.MONTH, -1);
            mBinding.tvTitle.setText(" 历史工资明细");
        }

        // Index 0 is income and index 1 is expense, matching titles and the split in requestData.
        // Each fragment routes its retry to this activity.
        fragmentList = new SalaryListFragment[2];
        fragmentList[0] = new SalaryListFragment();
        fragmentList[0].setRetryCallback(this);
        fragmentList[1] = new SalaryListFragment();
        fragmentList[1].setRetryCallback(this);
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getFragmentManager(),
                fragmentList);

        mBinding.viewPager.setAdapter(adapter);
        initIndicator();

        // Calendar months are zero-based, hence the + 1 before the labels are built.
        int y = curDate.get(Calendar.YEAR);
        int m = curDate.get(Calendar.MONTH) + 1;
        month.set(m + "");
        year_month.set(y + "年" + m + "月");
        requestData();
    }

    private void requestData() {
        // %02d pads the month and day to two digits, so month index 2 becomes 3 and is sent as
        // "03". %4d pads the year with spaces only if it has fewer than four digits.
        String dateStr = String.format("%4d-%02d-%02d", curDate.get(Calendar.YEAR),
                curDate.get(Calendar.MONTH) + 1, curDate.get(Calendar.DAY_OF_MONTH));
        // Clears any empty view left from the previous month before the new data arrives.
        fragmentList[0].hideEmptyView();
        fragmentList[1].hideEmptyView();
        UserApi.getSalaryList(dateStr, new ShowLoadingRH<PaymentMonthBean>(this) {
            @Override
            public void onSuccess(PaymentMonthBean paymentMonthBean) {
                if (paymentMonthBean != null) {
                    if (paymentMonthBean.pagination != null && paymentMonthBean.pagination.resultList != null) {
                        List<SalaryBean> incomeList = new ArrayList<>();
                        List<SalaryBean> expenseList = new ArrayList<>();
                        for (SalaryBean bean : paymentMonthBean.pagination.resultList) {
                            // Zero amounts count as income: for amounts 120, 0 and -30, the first
                            // two go to tab 0 and the last goes to tab 1.
                            if (bean.amount >= 0) {
                                incomeList.add(bean);
                            } else {
                                expenseList.add(bean);
                            }
                        }
                        fragmentList[0].setData(incomeList);
                        fragmentList[1].setData(expenseList);
                    }
                    // Runs whenever the bean is non-null, even if the list was missing, so the
                    // totals can update while the tabs keep their previous data.
                    mBinding.setData(paymentMonthBean.teacherPayment);
                }

            }

            @Override
            public void onFailure(int errorType, int errorCode, String errMsg) {
                // Both tabs are marked as failed, since both come from the one request.
                fragmentList[0].showErrorView();
                fragmentList[1].showErrorView();
                showToast(errMsg);
            }
        });
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setNormalColor(0xff333333);
                title.setSelectedColor(0xff00b6ff);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setText(titles[position]);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBinding.viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(UIUtil.dip2px(context, 180));
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(0xff00b6ff);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });

        mBinding.indicator.setNavigator(navigator);
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
        mBinding.viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onRetryClicked() {
        requestData();
    }

    /**
     * Ignored in fixed mode. The picker is built on the first call and reused after that, and each
     * call moves it to curDate before showing it.
     */
    public void chooseMonth() {
        if (!couldChangeTime) return;
        if (mTimePickerView == null) {
            Calendar startCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so the 0 here is January.
            startCalendar.set(2017, 0, 1);
            Calendar endCalendar = Calendar.getInstance();
            // The range ends one month before now, matching the history mode's starting month, so
            // the current month cannot be picked.
            endCalendar.add(Calendar.MONTH, -1);
            mTimePickerView = new TimePickerView.Builder(this, this)
                    .isCyclic(false)
                    .setTitleBgColor(0xff00b6ff)
                    .setTitleColor(0xffffffff)
                    .setCancelColor(0xffffffff)
                    .setSubmitColor(0xffffffff)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setTitleText("选择日期")
                    .setSubCalSize(13)
                    .setRangDate(startCalendar, endCalendar)
                    .build();
        }

        mTimePickerView.setDate(curDate);
        mTimePickerView.show();
    }


    @Override
    public void onTimeSelect(Date date, View v) {
        // A date that DateUtils.isSameDay treats as equal to curDate causes no reload.
        if (DateUtils.isSameDay(date, curDate.getTime())) return;
        curDate.setTime(date);
        // This local month shadows the month field, which is why the field is written through
        // this.month below.
        int month = curDate.get(Calendar.MONTH) + 1;
        year_month.set(curDate.get(Calendar.YEAR) + "年" + month + "月");

        this.month.set(month + "");
        requestData();
    }
}
