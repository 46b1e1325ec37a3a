/*
 * Searches courses by keyword, status type and date range, showing the results in a paged list.
 * Every filter change goes through executeRefresh, which cancels the pending page, clears the
 * list, shows the spinner and requests the first page. PageLoader calls back onPageRequest with a
 * page number and size, and that method reads the current filter fields, so later pages always
 * match the active filters. Tapping a row opens course detail for a result, and onActivityResult
 * passes the sign flag back to the adapter.
 */
package com.valmeren.teacher.timetable;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivitySearchStudentBinding;
import com.fugue.arts.teacher.databinding.PopupSearchStudentTypeBinding;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.valmeren.student.lib.utils.UmengEvent;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.common.RetryCallback;
import com.valmeren.teacher.network.CourseApi;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.PageLoader;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.utils.DisplayUtils;
import com.valmeren.teacher.utils.NetUtils;
import com.valmeren.teacher.view.ListItemDecoration;
import com.valmeren.teacher.view.LoadMoreRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Date;

public class SearchStudentActivity extends BaseActivity implements RetryCallback, TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener, PageLoader.PageRequestImpl {


    /**
     * Opens with no extras, so the first search runs with a null keyword, an empty type and no
     * dates.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, SearchStudentActivity.class));
    }

    /**
     * CourseListAdapter also uses this code. Each screen gets results for the detail screen it
     * launched itself.
     */
    public static final int REQUEST_CODE_COURSE_DETAIL = 1;

    private ActivitySearchStudentBinding mStudentBinding;
    private PageLoader<CourseInfoBean> mPageLoader;
    private SearchStudentAdapter mSearchStudentAdapter;
    private PopupWindow mSearchTypePop;

    private String mKeyword;
    /**
     * Starts as "" so that onSearchTypeChange can compare against it without a null check.
     */
    private String mType = "";
    private Date mStartDate, mEndDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudentBinding = DataBindingUtil.setContentView(this, R.layout.activity_search_student);
        mStudentBinding.setPresenter(this);

        mStudentBinding.searchStudentRefresh.setOnRefreshListener(this);
        // The swipe gesture is turned off; the layout serves only as a spinner driven by
        // setRefreshing.
        mStudentBinding.searchStudentRefresh.setEnabled(false);
        mStudentBinding.searchStudentList.setOnLoadMoreListener(this);
        mStudentBinding.searchStudentInput.setOnEditorActionListener(this);

        mStudentBinding.searchStudentList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mStudentBinding.searchStudentList.setLayoutManager(manager);
        mSearchStudentAdapter = new SearchStudentAdapter(this);
        mStudentBinding.searchStudentList.setAdapter(mSearchStudentAdapter);
        ListItemDecoration decoration = new ListItemDecoration(LinearLayoutManager.VERTICAL, 0xFFEEEEEE);
        mStudentBinding.searchStudentList.addItemDecoration(decoration);

        // The TypeToken keeps the full generic type PageBean<CourseInfoBean>, which a plain Class
        // object would lose.
        Type type = new TypeToken<PageBean<CourseInfoBean>>(){}.getType();
        mPageLoader = new PageLoader<>(type, this);
        // The search runs once right away, before the user has entered anything.
        executeRefresh();
        UmengEvent.searchType(1);
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页");
        MobclickAgent.onPause(this);
    }

    public void onStatusClicked() {
        // The popup is built once and reused. The focusable flag together with the transparent
        // background lets a tap outside dismiss it.
        if (mSearchTypePop == null) {
            PopupSearchStudentTypeBinding binding = PopupSearchStudentTypeBinding.inflate(getLayoutInflater());
            binding.setPresenter(this);
            int width = DisplayUtils.dp2px(this, 165);
            mSearchTypePop = new PopupWindow(binding.getRoot(), width, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mSearchTypePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSearchTypePop.setOutsideTouchable(true);
            mSearchTypePop.setTouchable(true);
        }
        // XOff - 左偏移 正值向右移动 负值向左
        mSearchTypePop.showAsDropDown(mStudentBinding.searchStudentTypeLayout, 0, -15);
    }

    public void onFiltrateClicked() {
        // The dialog opens with the current range as its starting values, which may be null.
        SearchStudentDateDialog.show(this, mStartDate, mEndDate);
        UmengEvent.searchType(6);
    }

    /**
     * Assumes the popup already exists, since this is called from its own layout. Reselecting the
     * current type only dismisses it.
     */
    public void onSearchTypeChange(String type, String typeText) {
        mSearchTypePop.dismiss();
        // type must be non-null. Choosing the current type again neither changes the label nor
        // reloads.
        if (type.equals(mType)) {
            return;
        }
        mType = type;
        mStudentBinding.searchStudentType.setText(typeText);
        executeRefresh();



        // The analytics code is chosen by the visible label text. Any label other than the three
        // checked falls through to code 5.
        if(typeText.equals("全部")) {
            UmengEvent.searchType(2);

        }else if(typeText.equals("未签到")) {
            UmengEvent.searchType(3);
        }else if(typeText.equals("未确认")) {
            UmengEvent.searchType(4);
        }else{
            UmengEvent.searchType(5);
        }

    }

    @Override
    public void onRetryClicked() {
        // Without a connection, the error view stays and only a toast is shown.
        if (NetUtils.hasNetwork(this)){
            executeRefresh();
        } else {
            showToast(R.string.network_not_available);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the soft keyboard's action (a null event) or a key-down event. An empty keyword
        // is consumed and keeps the previous search.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN){
            String keyword = v.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)){
                return true;
            }
            mKeyword = keyword;
            executeRefresh();
        }
        // Returning false lets the editor's default handling continue. A key-up event also ends
        // here without starting a search.
        return false;
    }

    //执行刷新事件
    private void executeRefresh() {
        // Cancelling first keeps a late page from the old filters out of the list. Clearing the
        // adapter makes the isEmpty checks in the callbacks reflect only the new search.
        mPageLoader.cancelRequest();
        mStudentBinding.searchStudentEmpty.getRoot().setVisibility(View.GONE);
        mSearchStudentAdapter.clearData();
        mStudentBinding.searchStudentRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mPageLoader.refresh(new ResponseHandler<PageBean<CourseInfoBean>>() {
            @Override
            public void onSuccess(PageBean<CourseInfoBean> bean) {
                // setData replaces the rows, so a refresh never mixes old and new results.
                mSearchStudentAdapter.setData(bean.getList());
                if (mSearchStudentAdapter.isEmpty()){
                    showEmptyView();
                }
                // With more pages the load-more footer is reset; otherwise the list is marked
                // finished and stops asking for pages.
                if (mPageLoader.hasMore()){
                    mStudentBinding.searchStudentList.resetStatus();
                } else {
                    mStudentBinding.searchStudentList.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                // If rows are already showing they are kept and only a toast reports the failure;
                // the error view appears only on an empty list.
                if (mSearchStudentAdapter.isEmpty()){
                    showErrorView();
                }
                showToast(message);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // The spinner is stopped on both cancel and finish, so a cancelled refresh does
                // not leave it running.
                mStudentBinding.searchStudentRefresh.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                mStudentBinding.searchStudentRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mPageLoader.loadMore(new ResponseHandler<PageBean<CourseInfoBean>>() {
            @Override
            public void onSuccess(PageBean<CourseInfoBean> bean) {
                // addData appends each new page after the rows already shown.
                mSearchStudentAdapter.addData(bean.getList());
                if (mPageLoader.hasMore()){
                    mStudentBinding.searchStudentList.loadMoreComplete(true);
                } else {
                    mStudentBinding.searchStudentList.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                // false marks the load as failed. Success with more pages and cancellation both
                // pass true.
                mStudentBinding.searchStudentList.loadMoreComplete(false);
                showToast(message);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                mStudentBinding.searchStudentList.loadMoreComplete(true);
            }
        });
    }

    private void showErrorView() {
        mStudentBinding.searchStudentEmpty.emptyHint.setText(R.string.network_error_retry);
        // The error view shows the retry button. The empty view below hides it with INVISIBLE,
        // which keeps its layout space.
        mStudentBinding.searchStudentEmpty.emptyRetry.setVisibility(View.VISIBLE);
        mStudentBinding.searchStudentEmpty.getRoot().setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mStudentBinding.searchStudentEmpty.emptyHint.setText(R.string.no_data);
        mStudentBinding.searchStudentEmpty.emptyRetry.setVisibility(View.INVISIBLE);
        mStudentBinding.searchStudentEmpty.getRoot().setVisibility(View.VISIBLE);
    }

    //获取网络数据
    @Override
    public RequestHandle onPageRequest(int currentPage, int pageSize, ResponseHandler handler) {
        //网络请求
        RequestHandle handle = CourseApi.searchCourseStudent(mKeyword, mStartDate, mEndDate, mType, currentPage, pageSize, handler);
        // The handle goes to the base activity before it is returned to the loader.
        manageRequestHandle(handle);
        return handle;
    }

    /**
     * The new range replaces the old one and the search starts again from the first page.
     */
    public void changeDate(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        executeRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful detail result is handled here. data is read without a null check, and
        // a missing is_sign counts as not signed.
        if (requestCode == REQUEST_CODE_COURSE_DETAIL && resultCode == RESULT_OK){
            //课程详情返回
            boolean isSign = data.getBooleanExtra("is_sign", false);
            mSearchStudentAdapter.signChange(isSign);
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
