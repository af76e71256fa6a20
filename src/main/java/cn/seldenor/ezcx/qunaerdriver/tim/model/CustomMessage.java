/*
 * Wraps a message whose first element is a custom element and uses that element's description as
 * its summary text.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息（应用自己定义的数据，如"正在输入"），不弹通知
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 自定义元素的描述
     */
    @Override
    public String getSummary() {
        return ((TIMCustomElem) message.getElement(0)).getDesc();
    }
}
