/*
 * Lists strokes under data with a more value. Each stroke carries its id, service type, pooling
 * and start flags, creation time, origin, destination and a comment flag.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class StrokeEntity extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when unfilled; check it before iterating.
         */
        private List<StrokesBean> strokes;
        private int more;

        public List<StrokesBean> getStrokes() {
            return strokes;
        }

        public int getMore() {
            return more;
        }

        public static class StrokesBean {
            private int stroke_id;
            private int service_type;
            /**
             * is_pooling, is_start and is_all_comment are plain ints rather than booleans, so
             * callers compare numbers, and an unset flag reads 0.
             */
            private int is_pooling;
            /**
             * Kept as a string, so any date handling needs parsing, whereas MessagessBean uses a
             * long for its created_at.
             */
            private String created_at;
            private String origin;
            private String destination;
            private int is_start;
            private int is_all_comment;

            public int getStroke_id() {
                return stroke_id;
            }

            public int getService_type() {
                return service_type;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }

            public int getIs_start() {
                return is_start;
            }

            public int getIs_all_comment() {
                return is_all_comment;
            }
        }
    }
}
