/*
 * ListView that asks for the next page once its last item shows, using the same LoadMoreStatus
 * states as LoadMoreRecyclerView so both views behave alike. The scroll listener feeds check, and
 * callers reset, finish or complete the state.
 */
package com.valmeren.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView form of LoadMoreRecyclerView.
 */
public class LoadMoreListView extends ListView {

    /**
     * Extends the recycler view's listener, so a listener of either kind fits
     * LoadMoreStatus.listener.
     */
    public interface OnLoadMoreListener extends LoadMoreRecyclerView.OnLoadMoreListener {
    }

    private final LoadMoreStatus mStatus = new LoadMoreStatus();

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the end when the first visible index plus the visible count reaches the
                // total: rows 10 to 19 visible out of 20 gives 10+10=20.
                mStatus.check(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mStatus.listener = listener;
    }

    public void resetStatus() {
        mStatus.state = LoadMoreStatus.IDLE;
    }

    public void finish() {
        mStatus.state = LoadMoreStatus.FINISHED;
    }

    /**
     * A failed page is asked for again at the next scroll to the end.
     */
    public void loadMoreComplete(boolean success) {
        mStatus.state = LoadMoreStatus.IDLE;
    }
}
