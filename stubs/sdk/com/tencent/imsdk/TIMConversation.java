// Stand-in for the Tencent IM SDK: a conversation of the in-process IM, holding its messages
// (oldest first) and how many of them have been read.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends a message as the logged-in user; it is kept in this conversation. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        final String user = manager.getLoginUser();
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                if (msg == null || msg.getElementCount() == 0) {
                    callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "invalid parameters");
                    return;
                }
                // The message is only stored in memory here. Unlike the Tencent service, nothing
                // reaches the peer, and replies come only through TIMManager.deliver.
                add(msg, user, true);
                callBack.onSuccess(msg);
                manager.refreshed(TIMConversation.this);
            }
        });
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(final int count, final TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> result = new ArrayList<>();
                synchronized (messages) {
                    int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
                    if (end < 0) {
                        end = messages.size();
                    }
                    for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                        result.add(messages.get(i));
                    }
                }
                callBack.onSuccess(result);
            }
        });
    }

    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (messages) {
            long unread = 0;
            for (int i = readCount; i < messages.size(); i++) {
                if (!messages.get(i).isSelf()) {
                    unread++;
                }
            }
            return unread;
        }
    }

    /** Marks the messages up to lastRead (all of them when null) as read. */
    public void setReadMessage(TIMMessage lastRead, final TIMCallBack callBack) {
        synchronized (messages) {
            int index = lastRead == null ? -1 : messages.indexOf(lastRead);
            readCount = index < 0 ? messages.size() : Math.max(readCount, index + 1);
        }
        if (callBack != null) {
            TIMManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    void add(TIMMessage msg, String sender, boolean self) {
        msg.stamp(this, sender, self);
        synchronized (messages) {
            messages.add(msg);
        }
    }
}
