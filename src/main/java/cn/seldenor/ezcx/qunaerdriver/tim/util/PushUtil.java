/*
 * Turns incoming instant-messaging messages into system notifications. The single instance is
 * built when the class loads, and its constructor registers it with MessageEvent, so update
 * receives each TIMMessage that the event publishes and passes it to PushNotify. PushNotify
 * filters the message and posts one notification per sender. The static pushIdMap, shared by
 * PushNotify and reset, remembers each sender's request code, which is also the notification id,
 * so reset can cancel that sender's notification later.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.tim.activity.ChatActivity;
import cn.seldenor.ezcx.qunaerdriver.tim.model.CustomMessage;
import cn.seldenor.ezcx.qunaerdriver.tim.model.Message;
import cn.seldenor.ezcx.qunaerdriver.tim.model.MessageFactory;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer{

    /**
     * Maps a sender id to the code used both as the PendingIntent request code and as the
     * notification id; an entry stays until reset removes it.
     */
    private static ArrayMap<String, Integer> pushIdMap = new ArrayMap<>();

    private static PushUtil instance = new PushUtil();

    /**
     * Each instance registers itself as an observer, so a second instance would make PushNotify
     * run twice for every message.
     */
    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance(){
        return instance;
    }


    /**
     * 消息通知
     * @param msg
     */
    private void PushNotify(TIMMessage msg) {
        // No notification is posted while ChatActivity is in front, for conversations other than
        // group or one-to-one, for the user's own messages, for groups set to receive without
        // notifying, or for custom messages.
        if (msg == null
                || ChatActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())
                || (msg.getConversation().getType() != TIMConversationType.Group && msg.getConversation().getType() != TIMConversationType.C2C)
                || msg.isSelf()
                || msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify
                || MessageFactory.getMessage(msg) instanceof CustomMessage) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        if (message == null) {
            return;
        }

        String sender = message.getSender();
        String senderStr;
        // Without a sender profile, the title falls back to the raw sender id.
        TIMUserProfile senderProfile = message.getMessage().getSenderProfile();
        if (senderProfile == null){
            senderStr = sender;
        } else {
            senderStr = senderProfile.getNickName();
        }
        String contentStr = message.getSummary();
        Context context = App.getContext();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getContext());

        //点击的意图ACTION是跳转到Intent
        Intent notificationIntent = (Intent)Router.invoke(App.getContext(),"activity://app.ChatActivity");
        // The message's own conversation: the sender's chat, or the group's.
        notificationIntent.putExtra("identify", msg.getConversation().getPeer());
        notificationIntent.putExtra("type", msg.getConversation().getType());
        int requestCode;
        // Reusing a sender's code means a newer message from that sender replaces its earlier
        // notification, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent.
        if (pushIdMap.containsKey(sender)){
            requestCode =  pushIdMap.get(sender);
        } else {
            // The code is the four characters at indexes 7 to 10 of the sender id, read as an
            // integer, so the id needs at least 11 characters with digits there or substring or
            // parseInt throws; for example, "abcdefg1234z" gives 1234.
            requestCode = Integer.parseInt(sender.substring(7,11));
            pushIdMap.put(sender, requestCode);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(App.getContext(),
                requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(senderStr)//设置通知栏标题
                .setContentText(contentStr)
                .setContentIntent(contentIntent) //设置通知栏点击意图
                .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.icon);//设置通知小ICON
        Notification notify = mBuilder.build();
        // Auto-cancel removes the notification once it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(requestCode, notify);
    }

    /**
     * 取消该会话的消息通知
     */
    public void reset(String identify){
        // Only senders notified since their last reset are in the map, so other ids are ignored;
        // after removal, the next message from that sender reads its code from the id again.
        if (pushIdMap.containsKey(identify)){
            Context context = App.getContext();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushIdMap.get(identify));
            pushIdMap.remove(identify);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other observables, and payloads that are not a TIMMessage, are ignored.
        if (observable instanceof MessageEvent && data instanceof TIMMessage){
            TIMMessage msg = (TIMMessage) data;
            if (msg != null) {
                PushNotify(msg);
            }
        }
    }
}
