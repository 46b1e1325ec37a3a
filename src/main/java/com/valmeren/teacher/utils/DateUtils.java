/*
 * Compares days by formatting both dates as yyyyMMdd in the default time zone and comparing the
 * strings.
 */
package com.valmeren.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(date1).equals(format.format(date2));
    }
}
