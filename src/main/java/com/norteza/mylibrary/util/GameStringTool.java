/*
 * Static helpers for input checks and anti-addiction tracking: length and pattern tests, an age
 * taken from the birth date in an ID number, and per-day storage keys built from today's date.
 */
package com.norteza.mylibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 输入校验与防沉迷计时的工具
 */
public class GameStringTool {

    /**
     * 长度在min和max之间（含）
     */
    public static boolean isBetween(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max;
    }

    public static boolean isLetterOrNumer(String text) {
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /**
     * 11位手机号码
     */
    public static boolean isPhonenum(String text) {
        return text != null && text.matches("1[3-9][0-9]{9}");
    }

    /**
     * 由18位身份证号的出生日期算出周岁，号码不合法时返回0
     */
    public static int calcuAge(String idcard) {
        if (idcard == null || !idcard.matches("[0-9]{17}[0-9Xx]")) {
            return 0;
        }
        // Zero-based characters 6 to 13 are read as a four-digit year, a two-digit month and a
        // two-digit day.
        int year = Integer.parseInt(idcard.substring(6, 10));
        int month = Integer.parseInt(idcard.substring(10, 12));
        int day = Integer.parseInt(idcard.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, so 1 is added to compare with the ID's month.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // One year is subtracted when this year's birthday hasn't come yet. For someone born in
        // month 6 on day 15, checked 18 years later, month 6 day 14 gives 17 and month 6 day 15
        // gives 18.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth date in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * 当日游戏时长（分钟）的存储key，每天重新计时
     */
    public static String getStringtimekey() {
        return "playtime_" + today();
    }

    /**
     * 当日登录限制的存储key
     */
    public static String getlimitloginkey() {
        return "limitlogin_" + today();
    }

    private static String today() {
        // Uses the default time zone, so both keys change at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
