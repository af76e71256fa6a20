// Stand-in for the Umeng share SDK's sign-in API: no platform is had, so sign-in starts and is then
// cancelled; removing the locally held authorisation needs no platform and completes with an empty
// map. Both answer on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, false, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, true, listener);
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final boolean complete,
                               final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (complete) {
                    listener.onComplete(platform, action, new HashMap<String, String>());
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
