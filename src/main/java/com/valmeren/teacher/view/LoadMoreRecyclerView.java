package com.valmeren.teacher.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Asks its listener for the next page once the last row shows, and not again until the page is
 * reported by resetStatus or loadMoreComplete; after finish it asks no more.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMoreStatus mStatus = new LoadMoreStatus();

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
                mStatus.check(count > 0 && manager.findLastVisibleItemPosition() >= count - 1);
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
