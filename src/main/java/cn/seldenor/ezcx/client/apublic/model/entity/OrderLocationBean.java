/*
 * Holds the send_order_location list under data. Each entry pairs an integer id with an address
 * string, and all access is read-only.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class OrderLocationBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null unless filled, so guard before iterating; an entry's id reads 0 when unset.
         */
        private List<SendOrderLocationBean> send_order_location;

        public List<SendOrderLocationBean> getSend_order_location() {
            return send_order_location;
        }

        public static class SendOrderLocationBean {
            private int id;
            private String address;

            public int getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
