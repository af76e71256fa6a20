// Stand-in for the Umeng SDK's log helper: writes to Android's log.
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
