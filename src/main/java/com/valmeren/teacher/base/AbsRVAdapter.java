/*
 * Base RecyclerView adapter that keeps its own item list: setData replaces it, addData appends to
 * it, and each of them redraws every row through notifyDataSetChanged.
 */
package com.valmeren.teacher.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRVAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<T> mDataList = new ArrayList<>();

    public AbsRVAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return mDataList.get(position);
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
        // Called even for null input, so clearData redraws an empty list.
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public List<T> getDataList() {
        // Returns the live list; direct edits show only after a notify call.
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
