/*
 * Static helpers that format and compare date-time strings, plus two MediaStore lookups between
 * file paths and content URIs. Each formatter is created per call and uses the default locale and
 * time zone. getTimes builds its label from getDay, which compares against returnTime, while
 * validateTime parses the comma-separated result of getDistanceTime. Parse failures are printed or
 * swallowed rather than thrown, so callers get null, empty or zero values instead.
 */
package com.tellerel.sdk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 日期格式化
     */

    public static String dateFormat(Date date, String format) {
        // The pattern comes from the caller. An invalid pattern makes the SimpleDateFormat
        // constructor throw.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Turns epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text in the default time zone.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Returns null when stopTime is less than one whole day before now, lies in the future, or
     * fails to parse. Returns "yyyy-MM-dd" for 365 or more days ago, and "MM-dd" for 1 to 364
     * days.
     */
    public static String getDay(String stopTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = returnTime();
        Date nowTime = null;
        Date stTime = null;
        String t = null;
        long time = 0;
        // Milliseconds in a day, 86,400,000, which still fits in int arithmetic before widening to
        // long.
        long nh = 1000 * 60 * 60 * 24;
        try {
            nowTime = format.parse(dateTime);
            stTime = format.parse(stopTime);
            // Integer division truncates, so 23 hours ago gives 0 and returns null. A future time
            // gives zero or a negative value.
            time = (nowTime.getTime() - stTime.getTime()) / nh;   //结果是天
            if (time >= 365){
                // Both substrings assume the "yyyy-MM-dd HH:mm:ss" layout that parse just
                // accepted: 0 to 10 is the date, and 5 to 10 is month-day.
                t = stopTime.substring(0,10);
            }else if(time>=1&&time<365){
                t = stopTime.substring(5,10);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 获取两个字符串的时间差（格式 HH:mm），结果为 "天,小时,分,秒,"
     *
     * @param oldTime  早的时间
     * @param nowTime  晚点的时间
     */
    public static String getDistanceTime(String oldTime, String nowTime) {
        // Only hours and minutes are parsed, so sec is always 0. For times between 00:00 and 23:59
        // the difference is under a day, so day is 0.
        DateFormat df = new SimpleDateFormat("HH:mm");

        long diff = 0;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;

        Date one;
        Date two;
        try {
            one = df.parse(oldTime);
            two = df.parse(nowTime);
            long time1 = one.getTime();
            long time2 = two.getTime();
            // Takes the absolute difference, so the order of the arguments does not change the
            // result.
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Example: "08:10" and "09:45" give diff 5,700,000 ms, so day 0, hour 1, min 95-60=35
            // and sec 0, returning "0,1,35,0,".
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException every field stays 0, giving "0,0,0,0,". The trailing comma is
        // harmless to split.
        return day + "," + hour + "," + min + "," + sec + ",";
    }

    /**
     * path路径转成uri
     */
    public static Uri getMediaUriFromPath(Context context, String imgPath) {
        //imgPath 文件的绝对路径
        Uri imgUri = null;
        // Uses the text after the last '/'. With no slash, lastIndexOf gives -1 and the whole path
        // is used.
        String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches on display name alone. If several images share that name, the first row returned
        // supplies the id.
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{imgName}, null);

        // With no matching row, imgUri stays null and null is returned.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imgUri = ContentUris.withAppendedId(mediaUri, id);
        }
        cursor.close();
        return imgUri;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor lacks the DATA
     * column.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground runs the query on the calling thread. The path comes from the DATA
        // column of the first row, and is null when there is no row.
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path;
    }

    /**
     * 根据传入的参数，格式化指定时间
     * 例如  getTime(System.currentTimeMillis(),"HH:mm");
     */
    public static String getTime(long time, String pattern) {
        Date d = new Date(time);
        return dateFormat(d, pattern);
    }

    /**
     * Chooses a label by calendar distance from now. In the same year and month, a day difference
     * of 0 gives "HH:mm", 1 prefixes 昨天, 2 to 6 gives the weekday name, and other values,
     * including future days, give "M月d日 HH:mm". Another month gives "M月d日 HH:mm", and another year
     * adds the year, so yesterday across a month boundary gets the date form.
     */
    public static String getTimeString(Long time) {
        String siTime = "";
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        try {
            Calendar currentTime = Calendar.getInstance();
            Calendar timeTime = Calendar.getInstance();
            // A null time is unboxed here inside the try, so the NullPointerException is caught
            // and "" is returned.
            timeTime.setTimeInMillis(time);
            if (currentTime.get(Calendar.YEAR) == timeTime.get(Calendar.YEAR)) {
                if (currentTime.get(Calendar.MONTH) == timeTime.get(Calendar.MONTH)) {
                    switch (currentTime.get(Calendar.DAY_OF_MONTH) - timeTime.get(Calendar.DAY_OF_MONTH)) {
                        case 0:
                            siTime = getTime(time, "HH:mm");
                            break;
                        case 1:
                            siTime = "昨天 " + getTime(time, "HH:mm");
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1
                            // indexes weeks starting at 星期日.
                            siTime = weeks[timeTime.get(Calendar.DAY_OF_WEEK) - 1] + " " + getTime(time, "HH:mm");
                            break;
                        default:
                            siTime = getTime(time, "M月d日 HH:mm");
                            break;
                    }
                } else {
                    siTime = getTime(time, "M月d日 HH:mm");
                }

            } else {
                siTime = getTime(time, "yyyy年M月d日 HH:mm");
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
        return siTime;
    }

    /**
     * 根据两个时间生成显示用的日期时间文本
     */
    public static String getTimes(String st0, String st1) {
        // Milliseconds per hour (nh) and per day (nd).
        long nh = 1000 * 60 * 60;
        long nd = 1000 * 60 * 60 * 24;
        String t = null, t2 = null;
        // With no second time, t2 is simply st0's time-of-day part, taken from index 11 of
        // "yyyy-MM-dd HH:mm:ss".
        if (st1 != null) {
            try {


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date firstDate = format.parse(st0);
                Date secondDate = format.parse(st1);
                long long_diff = firstDate.getTime() - secondDate.getTime();
                long day_diff = long_diff / nd;
                long hours_diff = long_diff / nh;
                // Keeps only the minutes left after whole days and hours. Example: a difference of
                // 2h05m gives hours 2 and min 125-120=5, so t2 is set, while exactly 1h00m gives 0
                // and leaves t2 null.
                long min_diff = long_diff / (60 * 1000) - day_diff * 24 * 60 - (hours_diff - day_diff * 24) * 60;
                t = min_diff + "--";
                if (min_diff >= 1) {
                    t2 = st0.substring(11);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            t2 = st0.substring(11);
        }
        // If getDay returns null or t2 is null, only t2 is returned, which may be null. Otherwise
        // the result is "date time".
        String ds0 = getDay(st0);
        String t3 = ds0 + "---" + t2;
        if (ds0 == null || t2 == null) {
            return t2;
        } else {
            return ds0 + " " + t2;
        }
    }

    //获取当前时间
    public static String returnTime() {
        // The current time in the same pattern that getDay parses.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sf.format(new Date());
        return time;
    }

    /**
     * 验证
     * 时间相隔5分钟以内
     *
     * @param oldTime
     * @param nowTime
     */
    public static boolean validateTime(String oldTime, String nowTime) {
        // True only when the absolute HH:mm difference is under five minutes: "10:00" and "10:04"
        // give min 4 and true, while "10:05" gives 5 and false. Unparseable input yields zeros and
        // so returns true.
        boolean isValidate = false;
        String[] getTime = getDistanceTime(oldTime, nowTime).split(",");
        int day = Integer.parseInt(getTime[0]);
        int hour = Integer.parseInt(getTime[1]);
        int min = Integer.parseInt(getTime[2]);
        if (day <= 0 && hour <= 0 && min < 5)
            isValidate = true;
        return isValidate;
    }
}
