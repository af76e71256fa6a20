/*
 * Carries one pushed order status inside data; an unset status reads 0 because the field is a
 * primitive int.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 长连接推送的订单状态，order_status 8 = 乘客取消。
 */
public class ConnectionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int order_status;

        public int getOrder_status() {
            return order_status;
        }
    }
}
