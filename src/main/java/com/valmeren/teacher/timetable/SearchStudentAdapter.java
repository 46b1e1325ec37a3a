/*
 * Binds CourseInfoBean rows to search-result items and opens the course detail screen on a tap. It
 * works like CourseListAdapter, except that the detail screen is started from the context, which
 * must be an Activity, so the result reaches SearchStudentActivity.onActivityResult. That method
 * calls signChange, which stamps the remembered bean's check-in date when signed, clears it and
 * redraws all rows.
 */
package com.valmeren.teacher.timetable;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fugue.arts.teacher.databinding.ItemSearchStudentBinding;
import com.valmeren.teacher.base.AbsRVAdapter;
import com.valmeren.teacher.base.BindingViewHolder;
import com.valmeren.teacher.course.CourseDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchStudentAdapter extends AbsRVAdapter<CourseInfoBean, BindingViewHolder> {
    private CourseInfoBean mItemClickBean;

    public SearchStudentAdapter(Context context) {
        super(context);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSearchStudentBinding binding = ItemSearchStudentBinding.inflate(mInflater, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        CourseInfoBean item = getItem(position);
        ItemSearchStudentBinding binding = (ItemSearchStudentBinding) holder.mBinding;
        binding.setData(item);
        binding.setAdapter(this);
    }

    public void onItemClicked(CourseInfoBean bean) {
        mItemClickBean = bean;
        // The cast fails with ClassCastException if the adapter was built with a context that is
        // not an Activity.
        CourseDetailActivity.launch((Activity) mContext, bean.id, SearchStudentActivity.REQUEST_CODE_COURSE_DETAIL);
    }

    /**
     * The remembered bean is cleared whether or not the course was signed, so a later result
     * without a new click changes no row.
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
