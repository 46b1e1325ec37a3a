/*
 * Lets layouts bind android:onClick and android:onCheckedChanged expressions by mapping them to
 * each view's listener setter.
 */
package com.valmeren.teacher.common;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The listener attributes that the layouts bind.
 */
@BindingMethods({
        @BindingMethod(type = View.class, attribute = "android:onClick", method = "setOnClickListener"),
        @BindingMethod(type = CompoundButton.class, attribute = "android:onCheckedChanged", method = "setOnCheckedChangeListener"),
})
public class ListenerBindings {
}
