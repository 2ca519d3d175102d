/*
 * Error logging gated by a settable minimum level. With the default VERBOSE every call passes,
 * while setLevel(Log.ASSERT) silences e.
 */
package com.pelmelix.zy.wccyr.utils;

import android.util.Log;

/**
 * 日志：只输出不低于所设级别的日志
 */
public class CLog {
    private static int sLevel = Log.VERBOSE;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log.e does not accept
        // a null message.
        if (Log.ERROR >= sLevel) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
