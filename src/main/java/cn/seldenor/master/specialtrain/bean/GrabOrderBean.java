/*
 * Response wrapper that adds a data object to BaseBean. Inside data, stroke_id is 0 when the key
 * is absent.
 */
package cn.seldenor.master.specialtrain.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

public class GrabOrderBean extends BaseBean {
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
