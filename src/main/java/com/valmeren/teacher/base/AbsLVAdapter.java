/*
 * Base ListView adapter that owns its own item list. Subclasses build a holder for each new row in
 * findView and fill it for a position in bindView. getView calls the first only when there is no
 * recycled row and calls the second every time. setData, addData and clearData all end in
 * notifyDataSetChanged.
 */
package com.valmeren.teacher.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that keeps each row's ViewHolder in the row's tag.
 */
public abstract class AbsLVAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mDataList = new ArrayList<>();

    public AbsLVAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Called only when the ListView has no row to recycle; the holder's itemView becomes the new
     * row.
     */
    public abstract ViewHolder findView(ViewGroup parent, LayoutInflater inflater, int viewType);

    public abstract void bindView(ViewHolder holder, int position, int viewType);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = findView(parent, mInflater, viewType);
            // Storing the holder in the row's tag lets a recycled row skip findView and reuse the
            // same holder.
            holder.itemView.setTag(holder);
        } else {
            // Expects a recycled row to come from this adapter with the same view type, so its tag
            // is a holder of the kind bindView expects.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position, viewType);
        return holder.itemView;
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Replaces the rows; a null list leaves none.
     */
    public void setData(List<T> data) {
        mDataList.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDataList.addAll(data);
        }
        // Notifies even when data is null, so clearData still redraws an empty list.
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    @Override
    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public List<T> getDataList() {
        // Returns the live list rather than a copy; direct edits to it show only after
        // notifyDataSetChanged.
        return mDataList;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Holder for data-bound rows, whose itemView is the binding's root view.
     */
    public static class BindingViewHolder extends ViewHolder {
        public final ViewDataBinding mBinding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
