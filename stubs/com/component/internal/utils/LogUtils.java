// Stand-in for the app's internal logging component, which no registry serves: android.util.Log
// under a tag prefix, switched on and off as a whole.
package com.component.internal.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    private static String prefix = "";
    private static boolean enable = true;

    public static void init(Context context, String tagPrefix) {
        prefix = tagPrefix;
    }

    public static void setLogEnable(boolean logEnable) {
        enable = logEnable;
    }

    public static void logd(String tag, String msg) {
        if (enable) {
            Log.d(prefix + "-" + tag, msg);
        }
    }

    public static String getThreadName() {
        return "[" + Thread.currentThread().getName() + "] ";
    }
}
