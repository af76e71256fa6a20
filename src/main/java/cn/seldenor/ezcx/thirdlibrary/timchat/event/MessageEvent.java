/*
 * Lazily created singleton that registers itself as the IM message listener and rebroadcasts each
 * new message to its java.util Observable observers. Registration happens in the constructor, so
 * messages are relayed only after the first getInstance call.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 新消息通知：每条收到的 IM 消息交给观察者（数据为 TIMMessage）。
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
        //注册消息监听器
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // setChanged is needed before each notify, because Observable clears the flag after
            // notifying. Without it, only the first message in the list would reach observers.
            setChanged();
            notifyObservers(item);
        }
        // Returning false does not mark the messages as consumed.
        return false;
    }

}
