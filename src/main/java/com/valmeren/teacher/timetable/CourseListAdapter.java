/*
 * Binds CourseInfoBean rows through data binding and opens the course detail screen when a row is
 * tapped. The tapped bean is remembered until signChange runs after the detail screen returns. If
 * the result says the course was signed, that bean's check-in text is set to today's date, then
 * the whole list is redrawn.
 */
package com.valmeren.teacher.timetable;

import android.content.Context;
import android.view.ViewGroup;

import com.fugue.arts.teacher.databinding.ItemCourseBinding;
import com.valmeren.teacher.base.AbsRVAdapter;
import com.valmeren.teacher.base.BindingViewHolder;
import com.valmeren.teacher.course.CourseDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CourseListAdapter extends AbsRVAdapter<CourseInfoBean, BindingViewHolder> {

    /**
     * Set on click and cleared in signChange, it links a returned result to the row that opened
     * the detail screen.
     */
    private CourseInfoBean mItemClickBean;
    private TimetableFragment mFragment;

    public CourseListAdapter(Context context, TimetableFragment fragment) {
        super(context);
        this.mFragment = fragment;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCourseBinding binding = ItemCourseBinding.inflate(mInflater, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        CourseInfoBean item = getItem(position);
        ItemCourseBinding binding = (ItemCourseBinding) holder.mBinding;
        binding.setData(item);
        // Passing the adapter into the binding lets the row layout call onItemClicked.
        binding.setAdapter(this);
    }

    public void onItemClicked(CourseInfoBean bean) {
        mItemClickBean = bean;
        // Launched from the fragment, so the result comes back to the fragment rather than the
        // activity.
        CourseDetailActivity.launch(mFragment, bean.id, SearchStudentActivity.REQUEST_CODE_COURSE_DETAIL);
    }

    /**
     * The check-in date is written as year, month and day with Chinese markers. The remembered
     * bean is cleared and all rows are redrawn even when isSign is false.
     */
    void signChange(boolean isSign) {
        if (isSign && mItemClickBean != null) {
            //更新UI
            mItemClickBean.checkinTm = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        }
        mItemClickBean = null;
        notifyDataSetChanged();
    }

}
