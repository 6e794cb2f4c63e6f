package com.velrevex.app.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day arithmetic in the device's time zone.
 */
public class DateTimeUtils {

    public enum EnumDateFmt {
        yyyyMMddHHmmss("yyyy-MM-dd HH:mm:ss"),
        yyyyMMdd("yyyy-MM-dd"),
        yyyyMMddHHmm("yyyy-MM-dd HH:mm"),
        MMddHHmm("MM-dd HH:mm");

        private final String pattern;

        EnumDateFmt(String pattern) {
            this.pattern = pattern;
        }
    }

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String dateToString(Date date, EnumDateFmt fmt) {
        return new SimpleDateFormat(fmt.pattern, Locale.getDefault()).format(date);
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; "" for null.
     */
    public static String getStringDate(Long time) {
        return getStringDate(time, EnumDateFmt.yyyyMMddHHmmss);
    }

    /**
     * Epoch milliseconds in the given format; "" for null.
     */
    public static String getStringDate(Long time, EnumDateFmt fmt) {
        return time == null ? "" : dateToString(new Date(time), fmt);
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text is not such a date.
     */
    public static Date getStringDate(String date) {
        try {
            return new SimpleDateFormat(EnumDateFmt.yyyyMMdd.pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long ago the date was: "刚刚", "n分钟前", "n小时前", "n天前", or the date itself after 30
     * days.
     */
    public static String getTimeFormatText(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return dateToString(date, EnumDateFmt.yyyyMMdd);
    }

    public static Date getTodayAndAddDays(int days) {
        return getDayAndAddDays(new Date(), days);
    }

    public static Date getDayAndAddDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Calendar days from start to end (negative when end is earlier).
     */
    public static int diffDays(Date start, Date end) {
        // rounded, so a day of 23 or 25 hours still counts as one
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
