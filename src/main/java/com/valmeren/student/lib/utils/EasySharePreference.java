/*
 * Reads string values from one private SharedPreferences file through a thin wrapper; each
 * getPrefInstance call builds a new wrapper over that same file.
 */
package com.valmeren.student.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings file; sign-in stores TEACHER_TOKEN and TEACHER_ID in it.
 */
public class EasySharePreference {

    public static final String PREF_NAME = "plw_preference";

    private final SharedPreferences mPreferences;

    private EasySharePreference(Context context) {
        // Going through the application context means an activity passed in is not kept alive by
        // the wrapper.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static EasySharePreference getPrefInstance(Context context) {
        return new EasySharePreference(context);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
