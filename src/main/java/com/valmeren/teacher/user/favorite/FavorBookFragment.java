/*
 * Fragment listing favourite books in a three-column grid, with paged loading and batch delete.
 * PageLoader keeps the paging state and calls back onPageRequest to fetch each page from UserApi.
 * onRefresh clears the list and loads the first page, onLoadMore appends later pages, and the
 * list's footer state follows mLoader.hasMore. One overlay serves as both the empty hint and the
 * network-error view, whose retry button calls onRefresh. delete sends the favourite ids of the
 * selected items; on success it keeps only the unselected ones and calls the activity's
 * title-cancel handler.
 */
package com.valmeren.teacher.user.favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.FragmentRecycleviewBinding;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.valmeren.teacher.base.BaseFragment;
import com.valmeren.teacher.common.RetryCallback;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.PageLoader;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.utils.NetUtils;
import com.valmeren.teacher.view.LoadMoreRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavorBookFragment extends BaseFragment implements PageLoader.PageRequestImpl,
        LoadMoreRecyclerView.OnLoadMoreListener, RetryCallback {
    FragmentRecycleviewBinding mBinding;
    FavorBookAdapter mAdapter;
    PageLoader<FavorBookBean> mLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The binding, adapter and loader are built only once, so a recreated view reuses the list
        // already loaded instead of sending a new request.
        if (mBinding == null) {
            mBinding = FragmentRecycleviewBinding.inflate(inflater, container, false);
            mAdapter = new FavorBookAdapter(getActivity());
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            mBinding.recyclerView.setLayoutManager(layoutManager);
            mBinding.recyclerView.setAdapter(mAdapter);

            mBinding.listEmpty.setRetryCallback(this);
            mBinding.recyclerView.setOnLoadMoreListener(this);

            // TypeToken hands the loader the full generic type PageBean<FavorBookBean>, which a
            // plain class literal cannot express.
            Type type = new TypeToken<PageBean<FavorBookBean>>() {
            }.getType();
            mLoader = new PageLoader<FavorBookBean>(type, this);

            // Without a network the error view and a toast are shown and no request is sent; retry
            // starts the first load later.
            if (NetUtils.hasNetwork(getActivity())) {
                onRefresh();
            } else {
                showErrorView();
                showToast(R.string.network_not_available);
            }

        }
        return mBinding.getRoot();
    }


    public void onRefresh() {
        // Any request still in flight is cancelled first, so a late page cannot land in the list
        // that is about to be cleared.
        mLoader.cancelRequest();
        hideEmptyView();
        mAdapter.clearData();
        mLoader.refresh(new ShowLoadingRH<PageBean<FavorBookBean>>(getActivity()) {
            @Override
            public void onSuccess(PageBean<FavorBookBean> result) {
                setData(result.getList());
                // resetStatus lets the list ask for more pages again after a refresh; finish marks
                // that there are no more.
                if (mLoader.hasMore()) {
                    mBinding.recyclerView.resetStatus();
                } else {
                    mBinding.recyclerView.finish();
                }
            }

            @Override
            public void onFailure(int errCode, int subCode, String errMsg) {
                // The error view replaces only an empty list; if rows are already shown, the toast
                // alone reports the failure.
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
                FavorBookFragment.this.showToast(errMsg);
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Later pages use a plain handler, so unlike a refresh no loading dialog is shown.
        mLoader.loadMore(new ResponseHandler<PageBean<FavorBookBean>>() {
            @Override
            public void onSuccess(PageBean<FavorBookBean> result) {
                mAdapter.addData(result.getList());
                if (mLoader.hasMore()) {
                    mBinding.recyclerView.loadMoreComplete(true);
                } else {
                    mBinding.recyclerView.finish();
                }
            }

            @Override
            public void onFailure(int errCode, int subCode, String errMsg) {
                // Passing false tells the list this load did not succeed, after the toast explains
                // why.
                mBinding.recyclerView.loadMoreComplete(false);
                FavorBookFragment.this.showToast(errMsg);
            }
        });
    }

    @Override
    public RequestHandle onPageRequest(int pageIndex, int pageSize, ResponseHandler handler) {
        // The page index and size come from the loader; the handler is the one passed to refresh
        // or loadMore.
        return UserApi.getFavorBooks(pageIndex, pageSize, handler);
    }


    public void hideEmptyView() {
        if (mBinding != null) {
            mBinding.listEmpty.getRoot().setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (mBinding != null) {
            mBinding.listEmpty.emptyHint.setText(R.string.no_data);
            // INVISIBLE hides the retry button but keeps its space, so the hint keeps the same
            // position in both states.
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

    public void setData(List<FavorBookBean> dataList) {
        mAdapter.setData(dataList);
        // Only the empty hint is shown here; hiding it is left to onRefresh.
        if (mAdapter.isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void onRetryClicked() {
        onRefresh();
    }

    public FavorBookAdapter getAdapter() {
        return mAdapter;
    }

    public void delete() {
        List<FavorBookBean> dataList = mAdapter.getDataList();
        final List<Integer> deleteList = new ArrayList<>();
        final List<FavorBookBean> leftList = new ArrayList<>();
        // Selected items give up their favouriteId rather than their id, while unselected items
        // are kept whole for the list that remains.
        for (FavorBookBean item : dataList) {
            if (item.isSelected.get()) {
                deleteList.add(item.favouriteId);
            } else {
                leftList.add(item);
            }
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (deleteList.size() == 0) {
            showToast("请勾选数据");
            return;
        }
        UserApi.delFavorBooks(deleteList, new ShowLoadingRH<Object>(getActivity()) {
            @Override
            public void onSuccess(Object result) {
                // The list is cut down only after the server confirms the delete; on failure the
                // list and its selection stay as they were.
                mAdapter.setData(leftList);
                // The cast requires the host activity to be a FavouriteActivity.
                FavouriteActivity activity = (FavouriteActivity) getActivity();
                activity.onClickTitleCancel();
            }

            @Override
            public void onFailure(int errCode, int subCode, String errMsg) {
                FavorBookFragment.this.showToast("删除失败");
            }
        });
    }
}
