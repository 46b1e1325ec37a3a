/*
 * Base for fragments that show one list with an empty/error panel. onCreateView builds the binding
 * once, asks the subclass for its adapter through getAdapter, then calls initView, so subclasses
 * can rely on mBinding and mAdapter being set there. The show and hide methods toggle the panel's
 * hint text and retry button. setRetryCallback routes retry taps to a callback whether or not the
 * view exists yet.
 */
package com.valmeren.teacher.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.FragmentListviewBinding;
import com.valmeren.teacher.base.AbsLVAdapter;
import com.valmeren.teacher.base.BaseFragment;
import com.valmeren.teacher.common.RetryCallback;

import java.util.List;

public abstract class BaseListFragment extends BaseFragment {
    protected FragmentListviewBinding mBinding;
    protected AbsLVAdapter mAdapter;
    /**
     * Holds a retry callback set before the view exists; onCreateView applies it.
     */
    protected RetryCallback retryCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept when the view is re-created, so a returning fragment reuses its list
        // and adapter instead of building new ones.
        if (mBinding == null) {
            mBinding = FragmentListviewBinding.inflate(inflater, container, false);
            mAdapter = getAdapter();
            mBinding.listview.setAdapter(mAdapter);
            mBinding.listEmpty.setRetryCallback(retryCallback);
            // Runs last, so subclasses see a wired adapter and retry callback.
            initView();
        }

        return mBinding.getRoot();
    }

    protected abstract AbsLVAdapter getAdapter();

    protected abstract void initView();

    /**
     * Each panel toggle does nothing before onCreateView has run.
     */
    public void hideEmptyView() {
        if (mBinding != null) {
            mBinding.listEmpty.getRoot().setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (mBinding != null) {
            mBinding.listEmpty.emptyHint.setText(R.string.no_data);
            // INVISIBLE, unlike GONE, keeps the retry button's space in the layout.
            mBinding.listEmpty.emptyRetry.setVisibility(View.INVISIBLE);
            mBinding.listEmpty.getRoot().setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView() {
        if (mBinding != null) {
            mBinding.listEmpty.emptyHint.setText(R.string.network_error_retry);
            mBinding.listEmpty.emptyRetry.setVisibility(View.VISIBLE);
            mBinding.listEmpty.getRoot().setVisibility(View.VISIBLE);
        }
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        if (mBinding != null) {
            mBinding.listEmpty.setRetryCallback(retryCallback);
        } else {
            this.retryCallback = retryCallback;
        }
    }
    /**
     * mAdapter is set in onCreateView, so this must run after it. A non-empty list does not hide
     * the panel; callers hide it first, as onRefresh does.
     */
    public void setData(List data) {
        mAdapter.setData(data);
        if (mAdapter.isEmpty()) {
            showEmptyView();
        }
    }

}
