/*
 * Only stroke_id is read from data, and it reads 0 when the reply did not set it.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 派单消息 / 创建订单的回复。
 */
public class SendOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int stroke_id;

        public int getStroke_id() {
            return stroke_id;
        }
    }
}
