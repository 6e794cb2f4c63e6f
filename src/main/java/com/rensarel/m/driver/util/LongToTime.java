/*
 * Formats a count of seconds as a zero-padded hours:minutes:seconds string.
 */
package com.rensarel.m.driver.util;

/**
 * 秒数转倒计时文字
 */
public class LongToTime {

    /**
     * @param seconds 秒数
     * @return HH:mm:ss，负数按 0 处理
     */
    public static String secToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; hours above 99
        // print with more digits.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
