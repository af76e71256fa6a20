/*
 * Chooses a Message wrapper from only the first element's type, so a message with mixed elements
 * is classified by whichever element comes first.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 按 TIMMessage 第一个元素的类型得到对应的消息
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * 文本、自定义消息；其他类型（或空消息）返回 null
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        // A message with an image first and text after returns null, since only element 0 is
        // checked.
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
