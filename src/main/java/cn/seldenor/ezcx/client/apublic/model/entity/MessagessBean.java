/*
 * Models a list of messages plus a more value. Each message has read state, text, creation time,
 * type, two links and an optional nested stroke reference.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class MessagessBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when no list was filled, so guard before looping.
         */
        private List<MessagesBean> messages;
        private int more;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public int getMore() {
            return more;
        }

        public static class MessagesBean {
            private int id;
            private int is_readed; //0 未读
            private String content;
            /**
             * A long here, while StrokeEntity keeps created_at as a string, so the two cannot
             * share formatting code without a conversion.
             */
            private long created_at;
            private int type;
            private String url;
            private String imgurl;
            /**
             * An object field, so it is null on any message without stroke data; check it before
             * calling its getters.
             */
            private StrokeInfoBean stroke_info;

            public int getId() {
                return id;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public String getContent() {
                return content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getImgurl() {
                return imgurl;
            }

            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            public static class StrokeInfoBean {
                private int sj_stroke_id;
                /**
                 * Kept as an int next to the stroke id; its values are not interpreted anywhere in
                 * this class.
                 */
                private int is_order;

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public int getIs_order() {
                    return is_order;
                }
            }
        }
    }
}
