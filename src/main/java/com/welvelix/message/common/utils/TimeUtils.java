/*
 * Date and time helpers that format, compare and measure epoch-millisecond values. Most of them
 * work by formatting times into day strings in the default time zone.
 */
package com.welvelix.message.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Parses a yyyy-MM-dd string and returns its full month name in the default locale; if parsing
     * fails, the date stays null and %tB prints null.
     */
    public static String getDateFromStr(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.format("%tB", date);
    }

    public static String getDataFromLong(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(long time) {
        return isThisTime(time, "yyyy-MM-dd");
    }

    /**
     * 判断是否是一天
     */
    private static boolean isThisTime(long time, String pattern) {
        // Two times fall on the same day when they format to the same day string, so the result
        // follows the default time zone.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String param = sdf.format(date);//参数时间
        String now = sdf.format(new Date());//当前时间
        if (param.equals(now)) {
            return true;
        }
        return false;
    }

    /**
     * 判断两段时间是否是一天
     */
    public static boolean isOneDay(long time1,long time2){
         Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        // Uses the same string comparison as isThisTime, applied to two given times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = sdf.format(date1);
        String s2 = sdf.format(date2);
        if(s1.equals(s2)){
            return true;
        }
        return false;
    }

    /**
     * 判断安装时间处于两周之内
     */
    public static boolean betweenTwoWeeks(long firstInstallTime,long currentTime) {
        Date date1=new Date(firstInstallTime);
        Date date2=new Date(currentTime);
        Instant start = date1.toInstant();
        Instant end = date2.toInstant();
        // DAYS.between counts whole 24-hour spans and is negative when currentTime is earlier,
        // which also returns true. For example, 14 days 23 hours counts as 14 and returns true,
        // while 15 days returns false.
        long daysBetween = ChronoUnit.DAYS.between(start, end);
        if (daysBetween <= 14) {
            return true;
        } else {
            return false;
        }
    }

    public static long getTodayLastTime(){
        long currentTime = System.currentTimeMillis();
        long tomorrowMorning = getTomorrowMorning();
        long lastTime = tomorrowMorning - currentTime;
        // Clamps the result to 0 if the clock passes midnight between the two reads.
        if(lastTime <= 0){
            lastTime = 0;
        }
        return lastTime;
    }


    public static long getTomorrowMorning(){
        Calendar todayEnd = Calendar.getInstance();
        // Moving to the next date and then zeroing hour, minute, second and millisecond gives the
        // start of tomorrow in local time.
        todayEnd.add(Calendar.DATE,1);
        todayEnd.set(Calendar.HOUR_OF_DAY, 0);
        todayEnd.set(Calendar.SECOND, 0);
        todayEnd.set(Calendar.MINUTE, 0);
        todayEnd.set(Calendar.MILLISECOND, 0);
        return todayEnd.getTimeInMillis();
    }

    /**
     * 毫秒转换为格式为 hh:mm:ss的字符串
     */
    public static String ms2HMS(long mss) {
        // Hours are not wrapped at 24 and leftover milliseconds are dropped; 3723500 ms gives 01 :
        // 02 : 03.
        long seconds = mss / 1000;
        int hour = (int) (seconds / 60 / 60);
        int minute = (int) (seconds % 3600 / 60);
        int second = (int) (seconds % 60);
        return String.format("%02d", hour) + " : "+String.format("%02d", minute) + " : "+String.format("%02d", second) ;
    }

    public static long daysBetween(long smdate, long bdate) {
        // Counts whole days by integer division and then makes the result positive, so argument
        // order does not matter; 36 hours apart gives 1.
        long between_days = (bdate - smdate) / (1000 * 3600 * 24);
        return Math.abs(between_days);
    }
}
