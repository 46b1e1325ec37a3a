/*
 * Shows today's courses in a list and opens the student search. onCreateView builds the binding
 * with this fragment as presenter, sets up a vertical list with a divider over CourseListAdapter,
 * and only then starts the request, whose reply fills that adapter. A result with RESULT_OK under
 * SearchStudentActivity's course-detail request code passes its is_sign extra to the adapter,
 * false when the extra is absent.
 */
package com.valmeren.teacher.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fugue.arts.teacher.databinding.FragmentTimetableBinding;
import com.valmeren.teacher.base.BaseFragment;
import com.valmeren.teacher.network.CourseApi;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.view.ListItemDecoration;

import java.util.Date;

/**
 * Home page: today's courses, and the entry to the course search.
 */
public class TimetableFragment extends BaseFragment {

    private FragmentTimetableBinding mBinding;
    private CourseListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentTimetableBinding.inflate(inflater, container, false);
        mBinding.setPresenter(this);
        mAdapter = new CourseListAdapter(getActivity(), this);
        mBinding.courseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.courseList.addItemDecoration(new ListItemDecoration(LinearLayoutManager.VERTICAL, 0xFFEEEEEE));
        mBinding.courseList.setAdapter(mAdapter);
        // Called after setAdapter because onSuccess writes straight into mAdapter.
        loadCourses();
        return mBinding.getRoot();
    }

    private void loadCourses() {
        Date today = new Date();
        // Start and end are the same Date object, so the search covers today only.
        CourseApi.searchCourseStudent(null, today, today, "", 1, 100, new ResponseHandler<PageBean<CourseInfoBean>>() {
            @Override
            public void onSuccess(PageBean<CourseInfoBean> data) {
                mAdapter.setData(data.getList());
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                // On failure the list keeps whatever it held; only a toast shows the server's
                // message.
                showToast(message);
            }
        });
    }

    public void onSearchClicked() {
        SearchStudentActivity.launch(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SearchStudentActivity.REQUEST_CODE_COURSE_DETAIL && resultCode == Activity.RESULT_OK) {
            mAdapter.signChange(data.getBooleanExtra("is_sign", false));
        }
    }
}
