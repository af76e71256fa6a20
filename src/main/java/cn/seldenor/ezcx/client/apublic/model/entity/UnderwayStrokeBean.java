/*
 * Reports under data whether a stroke is underway, together with its service type, id and start
 * flag. All are ints, so each unset value reads 0.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class UnderwayStrokeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Check this before relying on stroke_id, since an unset id also reads 0.
         */
        private int is_underway;
        private int service_type;
        private int stroke_id;
        private int is_start;

        public int getIs_underway() {
            return is_underway;
        }

        public int getService_type() {
            return service_type;
        }

        public int getStroke_id() {
            return stroke_id;
        }

        public int getIs_start() {
            return is_start;
        }
    }
}
