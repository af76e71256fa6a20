// Stand-in for the Tencent IM SDK: a message kept by the in-process IM (see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long nextSeq = 1;

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender = "";
    private boolean self = true;
    private long timestamp;
    private TIMConversation conversation;
    private TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch when sent or received. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }

    public void setRecvFlag(TIMGroupReceiveMessageOpt recvFlag) {
        this.recvFlag = recvFlag;
    }

    /** The sender's profile, if it is known. */
    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().findProfile(sender);
    }

    void stamp(TIMConversation conversation, String sender, boolean self) {
        synchronized (TIMMessage.class) {
            msgId = Long.toString(nextSeq++);
        }
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
