/*
 * Static helpers that convert between date strings, millisecond timestamps and relative
 * descriptions. Each call builds its own SimpleDateFormat in the default locale and time zone, so
 * no formatter is shared between threads. Parse failures are swallowed. The parse-to-millis
 * methods then return the current time, convertFormat returns an empty string, and addOneMinute
 * returns its input unchanged. describeFromNow builds on parseMillis with the fixed "yyyy-MM-dd
 * HH:mm:ss" pattern that parseDateTimeMillis and formatDateTime also use.
 */
package com.fendebex.foreignexchange.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关的工具类
 */

public class DateUtils2 {

    /**
     * 将日期字符串转成毫秒数
     *
     * @param timestamp 日期字符串
     * @return 毫秒数
     */
    public static long parseDateTimeMillis(String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fallback value: if parsing fails, the method returns the time at which this Date was
        // created.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 将指定毫秒数格式化成固定格式的日期字符串
     *
     * @param millis 指定日期的毫秒数
     * @return 格式化后的日期字符串
     */
    public static String formatDateTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * 将指定毫秒数格式化成指定格式的日期字符串
     *
     * @param millis 指定日期的毫秒数
     * @param format 日期格式字符串
     * @return 格式化后的日期字符串
     */
    public static String formatMillis(long millis, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * 在根据传入的日期字符串和格式，加上一分钟，返回一个新的日期字符串
     *
     * @param dateStr 日期字符串
     * @param format  日期格式
     * @return 计算后的日期
     */
    public static String addOneMinute(String dateStr, String format) {
        // A cheap guard: input whose length differs from the pattern's is returned unchanged
        // without parsing. For example, with "HH:mm", "23:59" becomes "00:00", because only the
        // time fields are formatted back.
        if (dateStr.length() == format.length()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            try {
                Date date = simpleDateFormat.parse(dateStr);
                long millis = date.getTime();
                millis += (60 * 1000);
                dateStr = simpleDateFormat.format(new Date(millis));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateStr;
    }

    /**
     * 将一个日期字符串从一种格式转成另外一种格式
     *
     * @param dateStr    日期字符串
     * @param fromFormat 初始的日期字符串格式
     * @param toFormat   转化后需要的日期字符串格式
     * @return 转化后的日期字符串
     */
    public static String convertFormat(String dateStr, String fromFormat, String toFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat);
        // Stays empty if parsing with fromFormat fails.
        String formatTime = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            simpleDateFormat = new SimpleDateFormat(toFormat);
            formatTime = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    /**
     * 根据传入的格式解析一个时间字符串为毫秒数
     *
     * @param dateStr 时间字符串
     * @param format  日期格式
     * @return 毫秒数
     */
    public static long parseMillis(String dateStr, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Same fallback as parseDateTimeMillis: a parse failure yields the current time.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获取指定日期的昨天日期(YYYY-MM-dd)
     *
     * @param baseTime 基准时间戳 毫秒数
     * @return 昨天的日期字符串
     */
    public static String getYesterday(long baseTime) {
        Date baseDate = new Date(baseTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        // Calendar.add rolls over month and year boundaries, which plain subtraction of days from
        // a day field would not.
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 根据日期显示 距离当前的时间X分钟后/小时后/天后/个月后/年后
     *
     * @param date 指定日期
     * @return 距离当前的时间描述，已过去的时间返回"0"
     */
    public static String describeFromNow(String date) {
        String from;
        long count;
        // 当前时间(秒)
        long currentTimeM = System.currentTimeMillis() / 1000;
        // 指定日期的时间(秒)
        long showTimeM = DateUtils2.parseMillis(date, "yyyy-MM-dd HH:mm:ss") / 1000;

        // The difference is in whole seconds and falls into buckets, each count rounded down.
        // Under 60 s shows as one minute. For example, 5400 s falls in the hours bucket and gives
        // 5400/3600 = 1 hour. Months are 30 days and years 360 days. A negative difference,
        // meaning a past date, returns "0".
        if ((showTimeM - currentTimeM) < 60 && (showTimeM - currentTimeM) >= 0) {
            count = 1;
            from = count + "分钟后";
        } else if ((showTimeM - currentTimeM) >= 60 && (showTimeM - currentTimeM) < 3600) {
            count = (showTimeM - currentTimeM) / (60);
            from = count + "分钟后";
        } else if ((showTimeM - currentTimeM) >= 3600 && (showTimeM - currentTimeM) < 86400) {
            count = (showTimeM - currentTimeM) / (3600);
            from = count + "小时后";
        } else if ((showTimeM - currentTimeM) >= 86400 && (showTimeM - currentTimeM) < 86400 * 30) {
            count = (showTimeM - currentTimeM) / (3600) / 24;
            from = count + "天后";
        } else if ((showTimeM - currentTimeM) >= 86400 * 30 && (showTimeM - currentTimeM) < 86400 * 30 * 12) {
            count = ((showTimeM - currentTimeM) / (3600) / 24) / 30;
            from = count + "个月后";
        } else if ((showTimeM - currentTimeM) >= 86400 * 30 * 12) {
            count = (((showTimeM - currentTimeM) / (3600) / 24) / 30) / 12;
            from = count + "年后";
        } else {
            from = "0";
        }
        return from;
    }

    /**
     * 获取指定日期的明天日期(YYYY-MM-dd)
     *
     * @param baseTime 基准时间戳 毫秒数
     * @return 明天的日期字符串
     */
    public static String getTomorrow(long baseTime) {
        Date baseDate = new Date(baseTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        // Calendar.add rolls over month and year boundaries.
        calendar.add(Calendar.DATE, 1);

        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
