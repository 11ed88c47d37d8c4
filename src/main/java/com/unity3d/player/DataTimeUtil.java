/*
 * Time helpers: the current Unix time in whole seconds, and a three-way comparison of two
 * timestamps.
 */
package com.unity3d.player;

import java.util.Calendar;

public class DataTimeUtil {

    /**
     * 获取当前时间戳（秒）
     */
    public static long getTimestamp() {
        // 当地时区
        Calendar calendar = Calendar.getInstance();
        // Integer division drops the milliseconds, so 12345999 ms gives 12345; the epoch value
        // does not depend on the Calendar's time zone.
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * 比较两个时间戳大小
     *
     * @return 1大于time2，-1小于time2，0是相等
     */
    public static int compareTimesTamp(long time1, long time2) {
        if (time1 > time2) {
            return 1;
        } else if (time1 < time2) {
            return -1;
        } else {
            return 0;
        }
    }
}
