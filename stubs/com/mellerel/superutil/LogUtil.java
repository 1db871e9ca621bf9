// Stand-in for the aggregation host's log helper: writes to Android's log.
package com.mellerel.superutil;

import android.util.Log;

public class LogUtil {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
