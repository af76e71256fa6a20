/*
 * Holds one trip's order detail as plain read-only values: the outer bean carries a single
 * DataBean, which groups the order and trip status codes, the passenger's name, avatar and phone
 * numbers, seat count, appointment fields, distance and price. Origin and destination each come as
 * a nested address, and a nested comment bean carries a rank, label and text. Every field is read
 * through a getter, and stroke_status alone also has a setter.
 */
package cn.seldenor.master.specialtrain.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import java.io.Serializable;

/**
 * 一个行程的订单详情。
 */
public class SpecialPassengerListBean extends BaseBean {
    /**
     * There is no setter for this field here, so getData returns null until something outside
     * these methods fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, as are both nested beans, so the whole payload can be written to a stream or a
     * Bundle as one graph.
     */
    public static class DataBean implements Serializable {
        private int order_id;
        private int stroke_status;
        private int order_status;
        private String nickname;
        private String avatar;
        private String mobile;
        private String change_mobile;
        private String axb_mobile;
        private int seat_num;
        private int is_change;
        private int is_appointment;
        private String appointment_time;
        private double distance;
        private double transaction_price;
        private AddressBean origin;
        private AddressBean destination;
        private MyCommentBean my_comment;

        public int getOrder_id() {
            return order_id;
        }

        public int getStroke_status() {
            return stroke_status;
        }

        /**
         * The only value callers can change after the bean is filled, so a trip's status can be
         * updated locally without rebuilding the object.
         */
        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getChange_mobile() {
            return change_mobile;
        }

        public String getAxb_mobile() {
            return axb_mobile;
        }

        public int getSeat_num() {
            return seat_num;
        }

        public int getIs_change() {
            return is_change;
        }

        public int getIs_appointment() {
            return is_appointment;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public double getDistance() {
            return distance;
        }

        public double getTransaction_price() {
            return transaction_price;
        }

        public AddressBean getOrigin() {
            return origin;
        }

        public AddressBean getDestination() {
            return destination;
        }

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public static class AddressBean implements Serializable {
            private String address;
            /**
             * Coordinates are kept as strings, so callers must parse lat and lon before using them
             * as numbers.
             */
            private String lat;
            private String lon;

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }

        public static class MyCommentBean implements Serializable {
            /**
             * Stored as an int, unlike the label and text next to it.
             */
            private int rank;
            private String label;
            private String content;

            public int getRank() {
                return rank;
            }

            public String getLabel() {
                return label;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
