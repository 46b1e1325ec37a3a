/*
 * A dialog that shows one salary record's course type, amount, date and student names.
 * show(Object) fills observable strings from a SalaryBean and then opens the dialog. onCreate
 * binds the inflated layout to the dialog itself, so the layout reads those fields and follows
 * later changes. The back key or a touch outside dismisses it.
 */
package com.valmeren.teacher.user.salary;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.fugue.arts.teacher.databinding.LayoutSalaryDialogBinding;
import com.valmeren.student.lib.R;

public class SalaryDetailDialog extends Dialog{
    public ObservableField<String> courseType = new ObservableField<>();
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> date = new ObservableField<>();
    public ObservableField<String> students = new ObservableField<>();

     public SalaryDetailDialog(@NonNull Context context) {
        // The NoFrameDialog style comes from the library's R, while the layout comes from the
        // app's R.
        super(context, R.style.NoFrameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutSalaryDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), com.fugue.arts.teacher.R.layout.layout_salary_dialog, null, false);
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding.setData(this);
    }

    public void show(Object data) {
        // The argument must be a SalaryBean, or the cast throws ClassCastException. The amount is
        // shown through String.valueOf.
        SalaryBean bean = (SalaryBean) data;
        courseType.set(bean.courseType);
        amount.set(String.valueOf(bean.amount));
        date.set(bean.getCreateTmNoT());
        students.set(bean.studentNames);
        show();
    }
}
