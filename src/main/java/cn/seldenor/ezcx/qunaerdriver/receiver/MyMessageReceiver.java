/*
 * Turns Alibaba push notifications into app actions. Both onNotification and onNotificationOpened
 * read event_type and service_type from the extra data. For service type 11 they send implicit
 * broadcasts carrying order_id and event_type, or show a cancel dialog over the current activity
 * for event 4. Only onNotification handles event 13, which sends an explicit broadcast to
 * ForceOfflineReceiver whatever the service type. A JSONException from a missing or non-numeric
 * field stops that handler, and nothing further is sent. The other callbacks only pass through to
 * the base class.
 */
package cn.seldenor.ezcx.qunaerdriver.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    /**
     * 推送通知的回调方法
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        //透传消息的解析是在 extraMap中的
        try {
            // The map's values are strings, so a payload like event_type "16" is held as text.
            // getInt below parses it to 16, and a non-numeric value throws.
            final JSONObject data = new JSONObject(extraMap);

            int orderId = 0;
            final int eventType = data.getInt("event_type");
            // optInt gives 0 when service_type is absent or not a number. Such a payload skips the
            // block below but can still trigger event 13.
            final int serviceType = data.optInt("service_type");
            //推送消息对应事件
            if (eventType == 13) {
                //被动下线，广播通知
                Intent i = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                // The explicit component sends this to ForceOfflineReceiver by class name in
                // package cn.seldenor.qunar.master. Event 13 is handled whatever the service_type.
                i.setComponent(new ComponentName("cn.seldenor.qunar.master", "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));
                // This broadcast is sent before the service-type check, so an event 13 payload of
                // type 11 also enters that block, where 13 matches no branch.
                context.sendBroadcast(i);
            }
            if (serviceType == 11){
                // Events 16, 5, 17 and 15 all send the same PASSENGER_GET_ON action and extras,
                // differing only in the event_type extra. Events 10 and 3 send DRIVER_ARRIVE, and
                // any other event does nothing.
                if (eventType == 16) {
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    // order_id is read after the intent is built, so a missing or non-numeric
                    // order_id throws before sendBroadcast and nothing is sent.
                    orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                }else if (eventType == 5 || eventType == 17) {
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                } else if (eventType == 4) {//取消订单
                    // Opens the dialog over whatever activity ActivityController reports as
                    // current, without reading order_id.
                    showCancelOrderDialog();
                } else if (eventType == 10 || eventType == 3) {//司机到达
                    Intent intent = new Intent("cn.seldenor.yunda.master.DRIVER_ARRIVE");
                    orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                } else if (eventType == 15){
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送消息的回调方法
     *
     * @param context
     * @param cPushMessage
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        //透传消息的解析是在 extraMap中的
        try {
            // Here extraMap arrives as one JSON text rather than a map, so it is parsed as a JSON
            // object string.
            final JSONObject data = new JSONObject(extraMap);
            final int eventType = data.getInt("event_type");
            // Unlike onNotification, this uses getInt, so a payload without a numeric service_type
            // ends this handler in the catch.
            final int serviceType = data.getInt("service_type");
            //推送消息对应事件
            if (serviceType == 11) {
                if (eventType == 16) {
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    int orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                }else if (eventType == 5 || eventType == 17) {
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    int orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                } else if (eventType == 4) {//取消订单
                    showCancelOrderDialog();
                } else if (eventType == 10 || eventType == 3) {//司机到达
                    Intent intent = new Intent("cn.seldenor.yunda.master.DRIVER_ARRIVE");
                    int orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                } else if (eventType == 15){
                    Intent intent = new Intent("cn.seldenor.yunda.master.PASSENGER_GET_ON");
                    int orderId = data.getInt("order_id");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("event_type", eventType);
                    context.sendBroadcast(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title,
                                                     String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title,
                                               String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
    }

    /**
     * Builds the dialog from dialog_driver_cancel_order over the current activity. Because it is
     * not cancelable, back presses and outside touches do not close it, and the tv_ensure button
     * dismisses it.
     */
    private void showCancelOrderDialog() {
        Activity activity = ActivityController.getCurrActivity();
        View view = View.inflate(activity, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog instruction = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instruction.dismiss();
                // After dismissing, calls finishIgnoreTag with SpecialActivity's class name as the
                // tag.
                ActivityController.finishIgnoreTag(SpecialActivity.class.getName());
            }
        });
        instruction.show();
    }
}
