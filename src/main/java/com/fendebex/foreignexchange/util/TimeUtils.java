/*
 * Records the current epoch milliseconds under a key in PreferenceStore. It later reports the time
 * elapsed since then in milliseconds, seconds or minutes.
 */
package com.fendebex.foreignexchange.util;

import com.fendebex.foreignexchange.PreferenceStore;

import java.util.Date;

public class TimeUtils {

    public static void recordTime(String key) {
        PreferenceStore prefStore = PreferenceStore.getInstance();
        prefStore.setLong(key, new Date().getTime());
    }

    /**
     * Truncates twice, so 119,999 ms becomes 119 s, which becomes 1 minute.
     */
    public static long getMinutesSince(String key) {
        return (getSecondsSince(key) / 60);
    }

    public static long getSecondsSince(String key) {
        return getElapsedMillis(key) / 1000;
    }

    public static long getMillisSince(String key) {
        return getElapsedMillis(key);
    }

    /**
     * Subtracts the stored time from the current time; for a key never recorded, the result
     * depends on what PreferenceStore returns.
     */
    private static long getElapsedMillis(String key) {
        PreferenceStore prefStore = PreferenceStore.getInstance();
        long recordedTime = prefStore.getLong(key);
        Date currentTime = new Date();
        return currentTime.getTime() - recordedTime;
    }
}
