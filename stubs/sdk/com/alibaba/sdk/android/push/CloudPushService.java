// Stand-in for the Alibaba push service: registration always succeeds; the device id is a UUID
// made once and kept in the app's SharedPreferences file "alipush_standin"; aliases are kept in
// memory. Callbacks come on the main looper.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "alipush_standin";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Aliases live only in this object and are lost when the process ends, whereas the Alibaba
     * push service binds aliases to the device on its server.
     */
    private final Set<String> aliases = new LinkedHashSet<>();
    private Context context;

    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void register(Context context, final CommonCallback callback) {
        init(context);
        answer(callback, getDeviceId(), null);
    }

    /** This install's device id ("" before init). */
    public synchronized String getDeviceId() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            answer(callback, null, "alias is empty");
            return;
        }
        synchronized (aliases) {
            aliases.add(alias);
        }
        answer(callback, alias, null);
    }

    public void removeAlias(String alias, CommonCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            answer(callback, null, "alias is empty");
            return;
        }
        synchronized (aliases) {
            aliases.remove(alias);
        }
        answer(callback, alias, null);
    }

    /** Answers with the aliases joined by ",". */
    public void listAliases(CommonCallback callback) {
        synchronized (aliases) {
            answer(callback, TextUtils.join(",", aliases), null);
        }
    }

    private static void answer(final CommonCallback callback, final String response, final String error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed("-1", error);
                }
            }
        });
    }
}
