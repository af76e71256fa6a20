// Stand-in for the Alibaba push SDK's receiver: turns a push broadcast into a call of the
// overridable methods below, from the Intent's action and extras:
//   ACTION_RECEIVE with EXTRA_CONTENT             -> onMessage (EXTRA_MESSAGE_ID, EXTRA_TITLE, EXTRA_CONTENT)
//   ACTION_RECEIVE with EXTRA_OPEN_TYPE (an int)  -> onNotificationReceivedInApp
//   ACTION_RECEIVE otherwise                      -> onNotification (EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_MAP)
//   ACTION_OPENED                                 -> onNotificationOpened, or with EXTRA_NO_ACTION true
//                                                    onNotificationClickedWithNoAction
//   ACTION_REMOVED                                -> onNotificationRemoved (EXTRA_MESSAGE_ID)
// EXTRA_MAP is a JSON object string; notifications get it as a Map of strings, opened ones as the
// string itself.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MAP = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";
    public static final String EXTRA_NO_ACTION = "noAction";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extra = intent.getStringExtra(EXTRA_MAP);
        if (ACTION_RECEIVE.equals(action)) {
            if (intent.hasExtra(EXTRA_CONTENT)) {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
                message.setTitle(title);
                message.setContent(intent.getStringExtra(EXTRA_CONTENT));
                message.setAppId(context.getPackageName());
                onMessage(context, message);
            } else if (intent.hasExtra(EXTRA_OPEN_TYPE)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extra),
                        intent.getIntExtra(EXTRA_OPEN_TYPE, 0), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                        intent.getStringExtra(EXTRA_OPEN_URL));
            } else {
                onNotification(context, title, summary, toMap(extra));
            }
        } else if (ACTION_OPENED.equals(action)) {
            if (intent.getBooleanExtra(EXTRA_NO_ACTION, false)) {
                onNotificationClickedWithNoAction(context, title, summary, extra);
            } else {
                onNotificationOpened(context, title, summary, extra);
            }
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            android.util.Log.e("MessageReceiver", "extraMap is not a JSON object: " + json);
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
