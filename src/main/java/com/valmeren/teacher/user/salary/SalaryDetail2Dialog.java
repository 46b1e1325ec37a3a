/*
 * A dialog that shows one salary record's type name, amount, date and remark. show(Object) copies
 * the SalaryBean's fields into observable strings and then opens the dialog. onCreate binds the
 * inflated layout to the dialog itself, so the layout reads those fields and picks up later
 * changes. The back key or a touch outside dismisses it.
 */
package com.valmeren.teacher.user.salary;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.fugue.arts.teacher.databinding.LayoutSalaryDialog2Binding;
import com.valmeren.student.lib.R;

public class SalaryDetail2Dialog extends Dialog{
    public ObservableField<String> typeName = new ObservableField<>();
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> date = new ObservableField<>();
    public ObservableField<String> info = new ObservableField<>();

     public SalaryDetail2Dialog(@NonNull Context context) {
        // The NoFrameDialog style comes from the library's R, while the layout comes from the
        // app's R.
        super(context, R.style.NoFrameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutSalaryDialog2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), com.fugue.arts.teacher.R.layout.layout_salary_dialog2, null, false);
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        binding.setData(this);
    }

    public void show(Object data) {
        // The argument must be a SalaryBean, or the cast throws ClassCastException. The amount is
        // turned into text with String.valueOf.
        SalaryBean bean = (SalaryBean) data;
        typeName.set(bean.typeName);
        amount.set(String.valueOf(bean.amount));
        date.set(bean.getCreateTmNoT());
        info.set(bean.remark);
        show();
    }
}
