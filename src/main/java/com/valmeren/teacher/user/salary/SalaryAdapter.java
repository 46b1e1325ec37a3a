/*
 * List adapter for salary rows: findView inflates one ItemSalaryBinding per view holder, and
 * bindView hands the SalaryBean at the position to that binding. What a row shows is decided by
 * the item layout's bindings.
 */
package com.valmeren.teacher.user.salary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fugue.arts.teacher.databinding.ItemSalaryBinding;
import com.valmeren.teacher.base.AbsLVAdapter;

public class SalaryAdapter extends AbsLVAdapter<SalaryBean> {


    public SalaryAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public ViewHolder findView(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new BindingViewHolder(ItemSalaryBinding.inflate(inflater, parent, false));
    }

    @Override
    public void bindView(ViewHolder holder, int position, int viewType) {
        SalaryBean data = getItem(position);
        ((ItemSalaryBinding) ((BindingViewHolder) holder).mBinding).setData(data);
    }


}
