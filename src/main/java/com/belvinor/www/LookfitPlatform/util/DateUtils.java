/*
 * Formats and parses dates with SimpleDateFormat in the default locale, and does calendar
 * arithmetic with Calendar in the default time zone, so results follow the device settings. Each
 * call creates its own formatter or Calendar, so no state is shared between calls or threads.
 * Several public methods are aliases: format and formatTime call formatTimestamp, and
 * parseDateTime calls parseToSeconds.
 */
package com.belvinor.www.LookfitPlatform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。时间戳参数带 Millis 的为毫秒，其余为秒。
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDateWithPattern(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String formatDate(Date date) {
        return formatDateWithPattern(DATE_PATTERN, date);
    }

    /**
     * 当天日期 "yyyy-MM-dd"，调用方在后面拼接时间
     */
    public static String formatDateTime(Date date) {
        return formatDateWithPattern(DATE_PATTERN, date);
    }

    /**
     * 秒级时间戳按 pattern 格式化
     */
    public static String formatTimestamp(long seconds, String pattern) {
        // Date takes milliseconds, hence the multiplication; 86400 seconds is exactly one day
        // after the epoch, shown in local time.
        return formatDateWithPattern(pattern, new Date(seconds * 1000));
    }

    public static String format(long seconds, String pattern) {
        return formatTimestamp(seconds, pattern);
    }

    public static String formatTime(long seconds, String pattern) {
        return formatTimestamp(seconds, pattern);
    }

    /**
     * 时长（秒）格式化为 "HH:mm:ss"，如 3725 为 "01:02:05"
     */
    public static String formatDuration(int seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives 90000/3600 = 25 hours and
        // "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 按 pattern 解析为秒级时间戳，解析失败为 0
     */
    public static long parseToSeconds(String date, String pattern) {
        try {
            // parse does not need to consume the whole text, so trailing characters after a match
            // are ignored. The division drops the milliseconds.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDateTime(String date, String pattern) {
        return parseToSeconds(date, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转秒级时间戳
     */
    public static long dateTimeToSeconds(String dateTime) {
        return parseToSeconds(dateTime, DATE_TIME_PATTERN);
    }

    /**
     * "yyyy-MM-dd"，或带时间的 "yyyy-MM-dd HH:mm:ss"，转秒级时间戳
     */
    public static long dateToSeconds(String date) {
        try {
            // The full pattern is tried first. A date-only string fails it and falls back to
            // DATE_PATTERN, which yields local midnight of that day.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return parseToSeconds(date, DATE_PATTERN);
        }
    }

    /**
     * date 加 days 天（可为负），按 pattern 输出
     */
    public static String addDaysToDate(int days, String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // An unparseable date is returned as it is rather than shifted.
            return date;
        }
        // Calendar.add carries across month and year ends, so the last day of a month plus 1 gives
        // the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    public static String addDaysFromNow(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDateWithPattern(pattern, calendar.getTime());
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * 星期几，周日为 1，周六为 7
     */
    public static int getWeekDayOfMillis(long millis) {
        return getField(millis, Calendar.DAY_OF_WEEK);
    }

    public static int getYear(long millis) {
        return getField(millis, Calendar.YEAR);
    }

    /**
     * 月份，1 到 12
     */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0 for January.
        return getField(millis, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long millis) {
        return getField(millis, Calendar.DAY_OF_MONTH);
    }

    private static int getField(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        // The time zone is the device default, so the same millis can give a different day on
        // another device.
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static Date getMonthStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day field changes, so the time of day of the input is kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getMonthEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives 28 to 31 for that month, including the leap-year February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * 所在周的周日（一周从周日开始）
     */
    public static Date getSundayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.SUNDAY is 1, so the offset ranges from 0 to -6. A Wednesday (DAY_OF_WEEK 4)
        // moves back 3 days. The time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.getTime();
    }

    public static Date getSaturdayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.SATURDAY is 7, so the offset ranges from 0 to +6. A Wednesday (4) moves ahead 3
        // days. Together with getSundayOfWeek this bounds a Sunday-to-Saturday week.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.getTime();
    }
}
