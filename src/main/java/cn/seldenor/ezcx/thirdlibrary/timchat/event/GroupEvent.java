/*
 * Same singleton shape as the other event classes. init leaves the config untouched, and since
 * this class never calls the protected setChanged, observers added here receive nothing.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * 群组变化通知。当前 IM 不提供群组资料，init 不增加监听，原样返回配置。
 */
public class GroupEvent extends Observable {

    /**
     * volatile makes the unsynchronised first null check see a completely built object.
     */
    private static volatile GroupEvent instance;

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
