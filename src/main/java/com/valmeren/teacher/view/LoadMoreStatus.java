/*
 * check moves IDLE to LOADING before calling the listener, so repeated scrolls at the end trigger
 * one onLoadMore until the state is reset.
 */
package com.valmeren.teacher.view;

/**
 * Load-more state shared by LoadMoreRecyclerView and LoadMoreListView.
 */
class LoadMoreStatus {
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int FINISHED = 2;

    int state = IDLE;
    LoadMoreRecyclerView.OnLoadMoreListener listener;

    void check(boolean atEnd) {
        if (atEnd && state == IDLE && listener != null) {
            state = LOADING;
            listener.onLoadMore();
        }
    }
}
