/*
 * Turns an instant into a coarse relative-age phrase, using the largest whole unit that fits and
 * truncating the count.
 */
package com.example.PhysiologyMonitor.Util;

import java.time.Instant;

public class TimeUtils {

    private static  final  Long second = 1000L;
    private static  final  Long minute = second * 60L;
    private static  final  Long hour = minute * 60L;
    private static  final  Long day = hour * 24L;
    /**
     * A month counts as 31 days and a year as 12 such months (372 days).
     */
    private static  final  Long month = day * 31L;
    private static  final  Long year = month * 12L;


    public static String getTimeFormatText(Instant instant) {
        // Units are checked from largest to smallest with strict greater-than. For example, 90
        // minutes (5,400,000 ms) gives 1 hour, while exactly one hour gives 60 minutes. Under a
        // minute, or an instant in the future, gives the final fixed phrase.
        Long diff = System.currentTimeMillis() - instant.toEpochMilli();
        if (diff > year) {
            return (diff/year) + "年前";
        }

        if (diff > month){
            return (diff / month) + "个月前";
        }

        if (diff > day) {
            return (diff / day) + "天前";
        }

        if (diff > hour) {
            return (diff / hour) + "小时前";
        }

        if (diff > minute) {
            return (diff / minute) + "分钟前";
        }

        return "刚刚";
    }
}
