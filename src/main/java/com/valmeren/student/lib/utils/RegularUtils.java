/*
 * Checks a phone number: exactly 11 digits, a leading 1 and then a digit from 3 to 9; null gives
 * false.
 */
package com.valmeren.student.lib.utils;

import java.util.regex.Pattern;

public class RegularUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
