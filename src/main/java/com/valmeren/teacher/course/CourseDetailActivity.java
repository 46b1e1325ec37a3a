/*
 * Loads one course by the id in the intent and binds the reply to the layout. Signing posts the id
 * behind a loading dialog; on success it sets the result and closes. Both requests are registered
 * with the activity so they are cancelled if it is destroyed first.
 */
package com.valmeren.teacher.course;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityCourseDetailBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.CourseApi;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.timetable.CourseInfoBean;

/**
 * Shows one course; signing it returns RESULT_OK with is_sign true.
 */
public class CourseDetailActivity extends BaseActivity {

    private static final String EXTRA_ID = "id";

    private ActivityCourseDetailBinding mBinding;
    private int mId;

    /**
     * Started from the fragment, so onActivityResult reaches that fragment with the same request
     * code.
     */
    public static void launch(Fragment fragment, int id, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), id), requestCode);
    }

    public static void launch(Activity activity, int id, int requestCode) {
        activity.startActivityForResult(intent(activity, id), requestCode);
    }

    private static Intent intent(Context context, int id) {
        return new Intent(context, CourseDetailActivity.class).putExtra(EXTRA_ID, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_course_detail);
        mBinding.setPresenter(this);
        // A missing extra gives id 0, which is still sent to the service.
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        // Until this reply arrives nothing is bound, so the layout shows no course data.
        manageRequestHandle(CourseApi.getCourseDetail(mId, new ResponseHandler<CourseInfoBean>() {
            @Override
            public void onSuccess(CourseInfoBean data) {
                // Setting the bean refreshes every view bound to it at once.
                mBinding.setData(data);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                showToast(message);
            }
        }));
    }

    public void onSignClicked() {
        // The anonymous subclass's type argument tells ResponseHandler to parse the reply's data
        // as CourseInfoBean.
        manageRequestHandle(CourseApi.signCourse(mId, new ShowLoadingRH<CourseInfoBean>(this) {
            @Override
            public void onSuccess(CourseInfoBean data) {
                showToast("签到成功");
                // The result is set before finish so the caller receives it, and can check is_sign
                // to reload its list.
                setResult(RESULT_OK, new Intent().putExtra("is_sign", true));
                finish();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                showToast(message);
            }
        }));
    }
}
