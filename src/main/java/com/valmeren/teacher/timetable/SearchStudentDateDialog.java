/*
 * Shows two date pickers in a frameless dialog, preset to the current range or to today. Confirm
 * reads both pickers at midnight, puts them in order and passes them to the activity. Clear passes
 * nulls instead, and both buttons dismiss the dialog first.
 */
package com.valmeren.teacher.timetable;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.DialogSearchStudentDateBinding;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the date range of the course search; confirm hands it to SearchStudentActivity.changeDate,
 * clear hands no range.
 */
public class SearchStudentDateDialog extends Dialog {

    private final SearchStudentActivity mActivity;
    private final DialogSearchStudentDateBinding mBinding;

    public static SearchStudentDateDialog show(SearchStudentActivity activity, Date startDate, Date endDate) {
        SearchStudentDateDialog dialog = new SearchStudentDateDialog(activity, startDate, endDate);
        dialog.show();
        return dialog;
    }

    private SearchStudentDateDialog(SearchStudentActivity activity, Date startDate, Date endDate) {
        super(activity, R.style.NoFrameDialog);
        mActivity = activity;
        // Inflated without a parent and then set as the content view, so the dialog's window hosts
        // the root.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_search_student_date, null, false);
        mBinding.setPresenter(this);
        setContentView(mBinding.getRoot());
        setDate(mBinding.startDate, startDate);
        setDate(mBinding.endDate, endDate);
    }

    public void onConfirmClicked() {
        Date start = getDate(mBinding.startDate);
        Date end = getDate(mBinding.endDate);
        dismiss();
        // Swaps a reversed range: a start on the 10th and an end on the 3rd are sent as the 3rd to
        // the 10th; equal days pass unchanged.
        if (start.after(end)) {
            mActivity.changeDate(end, start);
        } else {
            mActivity.changeDate(start, end);
        }
    }

    public void onClearClicked() {
        dismiss();
        mActivity.changeDate(null, null);
    }

    private static void setDate(DatePicker picker, Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time, so an empty range opens on today.
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH counts from 0, as DatePicker does, so the month needs no conversion.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static Date getDate(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed so the two dates compare by day.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        return calendar.getTime();
    }
}
