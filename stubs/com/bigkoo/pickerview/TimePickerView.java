/* Stand-in for the Android-PickerView library (not served by any registry): a dialog with a cancel/title/submit bar
   and a NumberPicker per field enabled by setType, limited to the range; other fields keep the setDate values. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Built here as a plain Dialog with one NumberPicker column per enabled field and no unit labels,
 * whereas the library's picker is its own wheel view shown through its picker base class rather
 * than a Dialog subclass.
 */
public class TimePickerView extends Dialog {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Months are shown as 1-12. */
    private static final int[] SHOWN_OFFSET = {0, 1, 0, 0, 0, 0};

    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final int[] values = new int[FIELDS.length];
    private Calendar calendar;

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.addView(label("取消", builder.cancelColor, v -> dismiss()));
        bar.addView(label(builder.titleText, builder.titleColor, null),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(label("确定", builder.submitColor, this::submit));
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(bar);
        LinearLayout columns = new LinearLayout(builder.context);
        content.addView(columns);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                final int index = i;
                pickers[i] = new NumberPicker(builder.context);
                pickers[i].setWrapSelectorWheel(builder.cyclic);
                pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                    values[index] = newValue - SHOWN_OFFSET[index];
                    normalize();
                });
                columns.addView(pickers[i],
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        calendar = (Calendar) date.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        normalize();
    }

    private void submit(View v) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue() - SHOWN_OFFSET[i];
            }
        }
        normalize();
        builder.listener.onTimeSelect(calendar.getTime(), v);
        dismiss();
    }

    private TextView label(String text, int color, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(builder.subCalSize);
        view.setOnClickListener(listener);
        return view;
    }

    /** Clamps fields to their calendar bounds and, for pickers, to the range while the fields above are at its ends. */
    private void normalize() {
        boolean atStart = true;
        boolean atEnd = true;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int first = builder.startDate.get(field);
            int last = builder.endDate.get(field);
            int lo = pickers[i] != null && atStart ? first : calendar.getActualMinimum(field);
            int hi = pickers[i] != null && atEnd ? last : calendar.getActualMaximum(field);
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            calendar.set(field, values[i]);
            atStart &= values[i] == first;
            atEnd &= values[i] == last;
            if (pickers[i] != null) {
                pickers[i].setMinValue(lo + SHOWN_OFFSET[i]);
                pickers[i].setMaxValue(hi + SHOWN_OFFSET[i]);
                pickers[i].setValue(values[i] + SHOWN_OFFSET[i]);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean cyclic;
        private int titleBgColor = 0xfff5f5f5;
        private int titleColor = 0xff000000;
        private int cancelColor = 0xff057dff;
        private int submitColor = 0xff057dff;
        private boolean[] type = {true, true, true, false, false, false};
        private String titleText = "";
        private int subCalSize = 17;
        private Calendar startDate = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
        private Calendar endDate = new GregorianCalendar(2100, 11, 31, 23, 59, 59);

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /** Year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
