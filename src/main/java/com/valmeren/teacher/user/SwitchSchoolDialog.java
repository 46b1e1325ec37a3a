/*
 * Shows a small popup near the top-right corner that lists sibling campuses and ends with an entry
 * for binding a new campus, then reports the user's pick to a listener. The static show builds and
 * displays the dialog. onCreate inflates the container, places the window and adds one text row
 * per campus. onClick closes the dialog before calling back. Each campus row carries its bean as
 * the view tag and the last row carries null, so the listener gets null for the binding entry. The
 * listener is read only when a click happens, so setting it after show still takes effect.
 */
package com.valmeren.teacher.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeren.student.lib.R;
import com.valmeren.teacher.utils.DisplayUtils;

import java.util.List;

public class SwitchSchoolDialog extends Dialog implements View.OnClickListener {

    private OnSwitchSchoolListener mSwitchSchoolListener;
    /**
     * The list given at construction; rows are built from it in onCreate, so later changes to the
     * list only show if the rows are rebuilt.
     */
    private List<UserInfoBean.BrotherSchoolBean> mBrotherSchools;
    private LinearLayout mContainerLayout;

    public interface OnSwitchSchoolListener {
        void onSwitchSchool(UserInfoBean.BrotherSchoolBean schoolInfo);
    }

    /**
     * The constructor is private, so this is the only way to build the dialog from outside, and
     * the dialog comes back already showing.
     */
    public static SwitchSchoolDialog show(Context context, List<UserInfoBean.BrotherSchoolBean> brotherSchools) {
        SwitchSchoolDialog dialog = new SwitchSchoolDialog(context, brotherSchools);
        dialog.show();
        return dialog;
    }

    private SwitchSchoolDialog(@NonNull Context context, List<UserInfoBean.BrotherSchoolBean> brotherSchools) {
        super(context, R.style.NoFrameDialog);
        mBrotherSchools = brotherSchools;
        // Back and touches outside close the dialog through cancel, which never reaches onClick,
        // so the listener is not called in those cases.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.fugue.arts.teacher.R.layout.dialog_switch_school, null);
        setContentView(mContainerLayout);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.x = DisplayUtils.dp2px(getContext(), 10); //x:dialog离屏幕右边缘的距离  y:dialog距屏幕上边缘的距离
            lp.y = DisplayUtils.dp2px(getContext(), 34);
            // The width is fixed at 130dp, so long campus names are cut off by the single-line end
            // ellipsis set on each row.
            lp.width = DisplayUtils.dp2px(getContext(), 130);
            dialogWindow.setAttributes(lp);
        }
        // Rows are added only after setContentView has assigned mContainerLayout, which
        // addItemViews uses without a null check.
        addItemViews();
    }

    private void addItemViews() {
        // Clearing first keeps rows from doubling if this runs again on the same container.
        mContainerLayout.removeAllViews();
        // A null list leaves the dialog with no rows at all, not even the binding entry; an empty
        // list still gets the binding entry.
        if (mBrotherSchools == null) return;
        int padding = DisplayUtils.dp2px(getContext(), 7);
        TextView item;
        for (int i = 0; i < mBrotherSchools.size(); i++) {
            UserInfoBean.BrotherSchoolBean schoolBean = mBrotherSchools.get(i);
            item = new TextView(getContext());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.setTextColor(0xFF333333);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setPadding(0, padding, 0, padding);
            item.setText(schoolBean.campusName);
            item.setOnClickListener(this);
            item.setTag(schoolBean);
            mContainerLayout.addView(item);
            View splitView = new View(getContext());
            splitView.setBackgroundResource(com.fugue.arts.teacher.R.color.splitLineColor);
            // The divider is 1 pixel high and spans the full width, and one follows every campus
            // row, so the binding entry sits below the last divider.
            mContainerLayout.addView(splitView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        item = new TextView(getContext());
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(0xFF0178FE);
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setPadding(0, padding, 0, padding);
        item.setText("绑定新校区");
        item.setOnClickListener(this);
        // The null tag marks the binding entry; onClick passes that null on to the listener.
        item.setTag(null);
        mContainerLayout.addView(item);
    }

    public void setSwitchSchoolListener(OnSwitchSchoolListener listener) {
        mSwitchSchoolListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so the dialog is already closing whatever the
        // listener does.
        dismiss();
        if (mSwitchSchoolListener != null) {
            if (v.getTag() != null) {
                UserInfoBean.BrotherSchoolBean schoolBean = (UserInfoBean.BrotherSchoolBean) v.getTag();
                mSwitchSchoolListener.onSwitchSchool(schoolBean);
            } else {
                mSwitchSchoolListener.onSwitchSchool(null);
            }
        }
    }
}
