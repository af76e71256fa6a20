/*
 * Response wrapper for a page of orders. data.orders holds the entries, and data.more is an
 * integer kept exactly as sent.
 */
package cn.seldenor.master.specialtrain.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import java.util.List;

public class SpecialListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SpecialOrdersBean> orders;
        /**
         * Raw int from the reply, with no interpretation here. It is 0 when the key is missing.
         */
        private int more;

        public List<SpecialOrdersBean> getOrders() {
            return orders;
        }

        public int getMore() {
            return more;
        }
    }
}
