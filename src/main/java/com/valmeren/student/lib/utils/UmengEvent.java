/*
 * Sends analytics events through MobclickAgent, one event id per method, with the int passed as
 * the event's string label.
 */
package com.valmeren.student.lib.utils;

import com.umeng.analytics.MobclickAgent;
import com.valmeren.student.lib.base.PLWApplication;

/**
 * Analytics events; the number tells which entry of the screen was used.
 */
public class UmengEvent {

    public static void searchType(int type) {
        onEvent("search_type", type);
    }

    public static void userSettingType(int type) {
        onEvent("user_setting_type", type);
    }

    public static void collectType(int type) {
        onEvent("collect_type", type);
    }

    public static void salaryType(int type) {
        onEvent("salary_type", type);
    }

    private static void onEvent(String eventId, int type) {
        // Uses the static application instance as its context, so PLWApplication.onCreate must
        // have run before any event is sent.
        MobclickAgent.onEvent(PLWApplication.getInstance(), eventId, String.valueOf(type));
    }
}
