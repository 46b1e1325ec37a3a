/*
 * RecyclerView holder that keeps its row's data binding, whose root view becomes the holder's
 * itemView.
 */
package com.valmeren.teacher.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding mBinding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        mBinding = binding;
    }
}
