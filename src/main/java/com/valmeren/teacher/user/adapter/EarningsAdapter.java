/*
 * Binds one payment record to each list row, showing its time, a payment-source label and the
 * amount followed by a currency suffix.
 */
package com.valmeren.teacher.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fugue.arts.teacher.R;
import com.valmeren.teacher.user.bean.EarningsBean;

import java.util.List;

public class EarningsAdapter extends BaseQuickAdapter<EarningsBean.PaginationBean.ResultListBean,BaseViewHolder> {
    public EarningsAdapter(int layoutResId, @Nullable List<EarningsBean.PaginationBean.ResultListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarningsBean.PaginationBean.ResultListBean item) {
        String type = null;
        // payType 1 and 2 each get their own label; any other value, including 0 or a negative
        // one, falls to the third label.
        if (item.payType ==1){
             type = "支付宝";
        }else if (item.payType == 2){
             type = "微信";
        }else {
              type = "苹果支付";
        }
        // The amount is joined to the suffix as text, so a value of 12.5 shows as "12.5元".
        helper.setText(R.id.mMaster_time_tv,item.paymentTm).setText(R.id.mMaster_source_tv,type)
                .setText(R.id.mMaster_money_tv,item.money + "元");

    }

}
