/*
 * Keeps the running Application in a static field that onCreate sets, so code without a Context
 * can reach it; getInstance returns null until then.
 */
package com.valmeren.student.lib.base;

import android.app.Application;

public class PLWApplication extends Application {

    private static PLWApplication sInstance;

    public static PLWApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
