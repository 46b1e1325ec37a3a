/*
 * Wraps the caller's handler for each page request and forwards every callback to it. On success
 * it also records the page number and whether more pages remain. Starting a request cancels the
 * previous one, so only one is live at a time.
 */
package com.valmeren.teacher.network;

import com.loopj.android.http.RequestHandle;

import java.lang.reflect.Type;

/**
 * Loads a list page by page: refresh asks for page 1, loadMore for the page after the last one
 * loaded, and hasMore tells whether the service has pages left.
 */
public class PageLoader<T> {

    public static final int PAGE_SIZE = 10;

    /**
     * Supplies the actual call for a page; UserApi.getFavorSongs and getFavorBooks already have
     * this signature.
     */
    public interface PageRequestImpl {
        RequestHandle onPageRequest(int pageNo, int pageSize, ResponseHandler handler);
    }

    private final Type mType;
    private final PageRequestImpl mRequestImpl;
    private RequestHandle mRequestHandle;
    /**
     * Last page loaded successfully; 0 until the first success.
     */
    private int mPageNo;
    private boolean mHasMore;

    public PageLoader(Type type, PageRequestImpl requestImpl) {
        mType = type;
        mRequestImpl = requestImpl;
    }

    public void refresh(ResponseHandler<PageBean<T>> handler) {
        request(1, handler);
    }

    public void loadMore(ResponseHandler<PageBean<T>> handler) {
        // Before any success mPageNo is 0, so loadMore asks for page 1; once page 2 has loaded it
        // asks for page 3.
        request(mPageNo + 1, handler);
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void cancelRequest() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
    }

    private void request(final int pageNo, final ResponseHandler<PageBean<T>> handler) {
        // Cancelling first keeps a late reply from an older request from overwriting the newer
        // page state.
        cancelRequest();
        ResponseHandler<PageBean<T>> pageHandler = new ResponseHandler<PageBean<T>>() {
            @Override
            public void onStart() {
                handler.onStart();
            }

            @Override
            public void onFinish() {
                handler.onFinish();
            }

            @Override
            public void onCancel() {
                handler.onCancel();
            }

            @Override
            public void onSuccess(PageBean<T> data) {
                // The counter moves only on success, so a failed loadMore asks for the same page
                // again next time.
                mPageNo = pageNo;
                // Uses the page number the service returns: page 2 of 3 gives true, and page 3 of
                // 3 gives false.
                mHasMore = data.pageNo < data.totalPage;
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                handler.onFailure(statusCode, errorCode, message);
            }
        };
        // This wrapper's own type argument is PageBean<T> with T unresolved, so the concrete type
        // passed to the constructor replaces it for parsing.
        pageHandler.mType = mType;
        mRequestHandle = mRequestImpl.onPageRequest(pageNo, PAGE_SIZE, pageHandler);
    }
}
