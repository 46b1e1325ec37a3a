/*
 * Starts two library screens by class name through an explicit Intent, passing either a whole
 * bundle or a song id and a student flag as extras.
 */
package com.valmeren.student.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the student library's own screens, which ship with the library and not with this program.
 */
public class ActivityUtils {

    public static final String MORE_SONG_ACTIVITY = "com.valmeren.student.lib.song.MoreSongActivity";
    public static final String PRACTICE_MAIN_ACTIVITY = "com.valmeren.student.lib.practice.PracticeMainActivity";

    public static void openStudentMoreSongActivity(Context context, Bundle bundle) {
        // setClassName takes its package from the context, so the named activity must be in this
        // app's package and manifest; a wrong name fails only when this call runs.
        context.startActivity(new Intent().setClassName(context, MORE_SONG_ACTIVITY).putExtras(bundle));
    }

    public static void openPracticeMain(Context context, int songId, boolean isStudent) {
        context.startActivity(new Intent().setClassName(context, PRACTICE_MAIN_ACTIVITY)
                .putExtra("songId", songId)
                .putExtra("isStudent", isStudent));
    }
}
