/*
 * Shows toasts so that each new one cancels the one still on screen. The last toast lives in a
 * static field that is only touched on the main thread, because calls from other threads repost
 * themselves through a main-looper handler.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 同一时间只显示一个 Toast：新的提示会取消上一个。
 */
public class ToastSingleUtil {
    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The string is resolved on the calling thread, before any repost.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final CharSequence msg, final int duration) {
        // The application context is used so the static toast never holds on to an Activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, msg, duration);
                }
            });
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(appContext, msg, duration);
        mToast.show();
    }
}
