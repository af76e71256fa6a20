/*
 * Singleton bridge from the IM refresh callbacks to java.util Observable. init registers it as the
 * config's refresh listener, and each callback marks the object changed and notifies. Observers
 * can tell a full refresh from a per-conversation one by the argument.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 会话列表刷新通知：IM 通知刷新时告诉观察者（数据为变化的会话列表，全部刷新时为 null）。
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        // Registers this singleton on the passed config and returns that same object.
        config.setRefreshListener(this);
        return config;
    }

    @Override
    public void onRefresh() {
        // setChanged is required every time, because notifyObservers does nothing unless the
        // changed flag is set, and it resets the flag afterwards.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers(conversations);
    }
}
