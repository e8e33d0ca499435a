package com.selletor.BUILDAC.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 時刻文字列の変換のためのユーティリティクラスです。
 */
public abstract class TimeUtil {

    /**
     * クラス変数
     */
    private static final SimpleDateFormat fmt_MMddHHmmssSSS = new SimpleDateFormat("MM/dd HH:mm:ss.SSS");
    private static final SimpleDateFormat fmt_yyyyMMddHHmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static final SimpleDateFormat fmt_MMddHHmmss = new SimpleDateFormat("MM/dd HH:mm:ss");
    private static final SimpleDateFormat fmt_HHmmss = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat fmt_HHmmssSSS = new SimpleDateFormat("HH:mm:ss.SSS");

    /**
     * 時間のフォーマット：yyyy/MM/dd HH:mm:ss
     * @param date
     * @return String
     */
    public static String format_long(Date date) {
        return format_yyyyMMddHHmmss(date);
    }

    /**
     * 時間のフォーマット：MM/dd HH:mm:ss
     * @param date
     * @return String
     */
    public static String format_short(Date date) {
        return format_MMddHHmmss(date);
    }

    /**
     * 時間のフォーマット：HH:mm:ss
     * @param date
     * @return String
     */
    public static String format_time(Date date) {
        return format_HHmmss(date);
    }

    /**
     * 時間のフォーマット：HH:mm:ss.SSS
     * @param date
     * @return String
     */
    public static String format_longtime(Date date) {
        return format_HHmmssSSS(date);
    }

    /**
     * 時間のフォーマット：yyyy/MM/dd HH:mm:ss
     * @return String
     */
    public static String format_long() {
        return format_yyyyMMddHHmmss();
    }

    /**
     * 時間のフォーマット：MM/dd HH:mm:ss
     * @return String
     */
    public static String format_short() {
        return format_MMddHHmmss();
    }

    /**
     * 時間のフォーマット：HH:mm:ss
     * @return String
     */
    public static String format_time() {
        return format_HHmmss();
    }

    /**
     * 時間のフォーマット：HH:mm:ss.SSS
     * @return String
     */
    public static String format_longtime() {
        return format_HHmmssSSS();
    }

    /**
     * 時間のフォーマット：
     * [yyyy/MM/dd HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_yyyyMMddHHmmss().toString());
     *
     * @param date
     * @return String
     */
    public static synchronized String format_yyyyMMddHHmmss(Date date) {
        // All formatters share static SimpleDateFormat instances and use the default time zone.
        return fmt_yyyyMMddHHmmss.format(date);
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmss().toString());
     *
     * @param date
     * @return String
     */
    public static synchronized String format_MMddHHmmss(Date date) {
        return fmt_MMddHHmmss.format(date);
    }

    /**
     * 時間のフォーマット：
     * [HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_HHmmss().toString());
     *
     * @param date
     * @return String
     */
    public static synchronized String format_HHmmss(Date date) {
        return fmt_HHmmss.format(date);
    }

    /**
     * 時間のフォーマット：
     * [HH:mm:ss.SSS]
     * new StringBuffer().append(TimeUtil.format_HHmmssSSS().toString());
     *
     * @param date
     * @return String
     */
    public static synchronized String format_HHmmssSSS(Date date) {
        return fmt_HHmmssSSS.format(date);
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss.SSS]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmssSSS().toString());
     *
     * @param date
     * @return String
     */
    public static synchronized String format_MMddHHmmssSSS(Date date) {
        return fmt_MMddHHmmssSSS.format(date);
    }

    /**
     * 時間のフォーマット：
     * [yyyy/MM/dd HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_yyyyMMddHHmmss().toString());
     *
     * @return String
     */
    public static String format_yyyyMMddHHmmss() {
        // The current time comes from BuildacClock, not straight from the system clock.
        return format_yyyyMMddHHmmss(BuildacClock.getDate());
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmss().toString());
     *
     * @return String
     */
    public static String format_MMddHHmmss() {
        return format_MMddHHmmss(BuildacClock.getDate());
    }

    /**
     * 時間のフォーマット：
     * [HH:mm:ss]
     * new StringBuffer().append(TimeUtil.format_HHmmss().toString());
     *
     * @return String
     */
    public static String format_HHmmss() {
        return format_HHmmss(BuildacClock.getDate());
    }

    /**
     * 時間のフォーマット：
     * [HH:mm:ss.SSS]
     * new StringBuffer().append(TimeUtil.format_HHmmssSSS().toString());
     *
     * @return String
     */
    public static String format_HHmmssSSS() {
        return format_HHmmssSSS(BuildacClock.getDate());
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss.S]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmss().toString());
     *
     * @return String
     */
    public static String format_MMddHHmmssS() {
        // One Calendar supplies both parts, so the seconds and the fraction come from the same
        // instant.
        Calendar cal = BuildacClock.getCalendar();
        // Tenths of a second, for example 437 ms gives ".4".
        int msec = cal.get(Calendar.MILLISECOND) / 100;
        return format_MMddHHmmss(cal.getTime()) + "." + msec;
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss.SS]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmss().toString());
     *
     * @return String
     */
    public static String format_MMddHHmmssSS() {
        Calendar cal = BuildacClock.getCalendar();
        // Hundredths with a leading zero, for example 437 ms gives ".43" and 50 ms gives ".05".
        int msec = cal.get(Calendar.MILLISECOND) / 10;
        return format_MMddHHmmss(cal.getTime()) + (msec < 10 ? ".0" : ".") + msec;
    }

    /**
     * 時間のフォーマット：
     * [MM/dd HH:mm:ss.SSS]
     * new StringBuffer().append(TimeUtil.format_MMddHHmmssSSS().toString());
     *
     * @return String
     */
    public static String format_MMddHHmmssSSS() {
        return format_MMddHHmmssSSS(BuildacClock.getDate());
    }

} // end of TimeUtil
