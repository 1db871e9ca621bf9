// Stand-in for the aggregation host's logger: writes to Android's log.
package com.qipa.logger;

import android.util.Log;

public class Logger {
    public static void e(String message) {
        Log.e("Logger", message);
    }
}
