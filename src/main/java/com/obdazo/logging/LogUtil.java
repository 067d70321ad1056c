/*
 * Logging wrapper in which info does nothing, warn goes to android.util.Log and debug always
 * reports off.
 */
package com.obdazo.logging;

import android.util.Log;

public class LogUtil {

    // info output is switched off
    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static boolean isDebugEnabled() {
        return false;
    }
}
