/*
 * Adds paged loading to BaseListFragment. The subclass supplies the response type and, as the
 * PageRequestImpl, performs each page request, while a PageLoader tracks the paging. initView, run
 * once from onCreateView, creates the loader and starts the first refresh if a network is
 * available. Reaching the end of the list calls onLoadMore for the next page, and both paths set
 * the list's footer state from hasMore.
 */
package com.valmeren.teacher.user;

import com.fugue.arts.teacher.R;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.PageLoader;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.utils.NetUtils;
import com.valmeren.teacher.view.LoadMoreListView;

import java.lang.reflect.Type;

public abstract class BaseLoadmoreListFragment<T> extends BaseListFragment implements PageLoader.PageRequestImpl, LoadMoreListView.OnLoadMoreListener{

    protected PageLoader<T> mLoader;

    protected abstract Type getType();

    @Override
    protected void initView() {
        mBinding.listview.setOnLoadMoreListener(this);
        // The fragment itself is the page request source, so subclasses implement onPageRequest.
        mLoader = new PageLoader<>(getType(), this);
        if (NetUtils.hasNetwork(getActivity())) {
            // Without a network no request is made. The error panel with its retry button is shown
            // instead.
            onRefresh();
        } else {
            showErrorView();
            showToast(R.string.network_not_available);
        }
    }

    public void onRefresh() {
        // Any earlier request is cancelled before the list is cleared and reloaded.
        mLoader.cancelRequest();
        hideEmptyView();
        mAdapter.clearData();
        mLoader.refresh(new ShowLoadingRH<PageBean<T>>(getActivity()) {
            @Override
            public void onSuccess(PageBean<T> data) {
                // setData shows the empty panel when the response has no items.
                setData(data.getList());
                // hasMore picks the footer state: resetStatus when more pages remain, finish when
                // none do.
                if(mLoader.hasMore()){
                    mBinding.listview.resetStatus();
                }else {
                    mBinding.listview.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                // The error panel appears only when nothing is listed; otherwise the toast alone
                // reports the failure.
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mLoader.loadMore(new ResponseHandler<PageBean<T>>() {
            @Override
            public void onSuccess(PageBean<T> data) {
                // Each page is appended to the items already shown.
                mAdapter.addData(data.getList());
                if(mLoader.hasMore()){
                    mBinding.listview.loadMoreComplete(true);
                }else {
                    mBinding.listview.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                // false marks this load as failed, where the success path passes true.
                mBinding.listview.loadMoreComplete(false);
                showToast(errorMsg);
            }
        });
    }
}
