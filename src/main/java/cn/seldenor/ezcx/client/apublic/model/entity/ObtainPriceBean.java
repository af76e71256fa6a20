/*
 * The price arrives as a string in data, so display needs no conversion but any arithmetic needs
 * parsing first.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 长连接推送的实时价格。
 */
public class ObtainPriceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
