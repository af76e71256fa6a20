/*
 * Wraps text messages, either received ones or new outgoing ones built from a string, and
 * summarizes each as its text.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.model;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 新建一条要发送的文本消息
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * 各文本元素连起来
     */
    @Override
    public String getSummary() {
        StringBuilder result = new StringBuilder();
        // Non-text elements are skipped: elements "Hi", a custom element and " there" give "Hi
        // there", and a message without any text gives an empty string.
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                result.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return result.toString();
    }
}
