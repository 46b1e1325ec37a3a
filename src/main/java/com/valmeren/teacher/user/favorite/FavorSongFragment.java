/*
 * Paged list of favourite songs with multi-select delete. The overrides give the load-more base
 * class its reply type, its adapter and its page request, and a retry tap refreshes from the
 * start. delete splits the rows by isSelected, sends the selected ids, and only after the server
 * agrees shows the remaining rows and calls FavouriteActivity's onClickTitleCancel.
 */
package com.valmeren.teacher.user.favorite;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.valmeren.teacher.common.RetryCallback;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.user.BaseLoadmoreListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of favourite songs, deleted like FavorBookFragment's books.
 */
public class FavorSongFragment extends BaseLoadmoreListFragment<FavorSongBean> implements RetryCallback {

    private FavoureteSongsAdapter mSongsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetryCallback(this);
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic PageBean<FavorSongBean> type at
        // runtime, which erasure would otherwise drop.
        return new TypeToken<PageBean<FavorSongBean>>() {
        }.getType();
    }

    @Override
    public FavoureteSongsAdapter getAdapter() {
        // Created once and then reused, so the base class and delete both work on the same adapter
        // and list.
        if (mSongsAdapter == null) {
            mSongsAdapter = new FavoureteSongsAdapter(getActivity());
        }
        return mSongsAdapter;
    }

    @Override
    public RequestHandle onPageRequest(int pageNo, int pageSize, ResponseHandler handler) {
        return UserApi.getFavorSongs(pageNo, pageSize, handler);
    }

    @Override
    public void onRetryClicked() {
        onRefresh();
    }

    public void delete() {
        final List<Integer> deleteList = new ArrayList<>();
        // leftList keeps the unselected beans themselves, in order, so the list can be replaced
        // without a reload.
        final List<FavorSongBean> leftList = new ArrayList<>();
        for (FavorSongBean item : getAdapter().getDataList()) {
            if (item.isSelected.get()) {
                deleteList.add(item.id);
            } else {
                leftList.add(item);
            }
        }
        // With nothing selected, only a toast shows and no request is sent.
        if (deleteList.size() == 0) {
            showToast("请勾选数据");
            return;
        }
        UserApi.delFavorSongs(deleteList, new ShowLoadingRH<Object>(getActivity()) {
            @Override
            public void onSuccess(Object result) {
                // The rows are replaced only on success; on failure they and their selection stay
                // as they were.
                getAdapter().setData(leftList);
                ((FavouriteActivity) getActivity()).onClickTitleCancel();
            }

            @Override
            public void onFailure(int errCode, int subCode, String errMsg) {
                showToast("删除失败");
            }
        });
    }
}
