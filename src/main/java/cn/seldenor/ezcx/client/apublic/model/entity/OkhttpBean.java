/*
 * Immutable wrapper for one received text: the constructor sets it and only a getter reads it.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 长连接收到的一条消息（EventBus 事件）。
 */
public class OkhttpBean {
    private String text;

    public OkhttpBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
