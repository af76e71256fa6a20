/*
 * Base class for the message wrappers: subclasses set the package-visible message field in their
 * constructors, and the sender and self flags read straight through to it.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 一条 IM 消息：包装 TIMMessage，按消息内容给出摘要（通知栏、会话列表、聊天界面显示的文字）。
 */
public abstract class Message {

    TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 发送者的 IM 标识（本应用为手机号）
     */
    public String getSender() {
        return message.getSender();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 消息摘要
     */
    public abstract String getSummary();
}
