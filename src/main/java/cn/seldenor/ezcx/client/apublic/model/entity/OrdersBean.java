/*
 * Models one order in a list: a flat set of fields for route, pricing, passenger and status, plus
 * two nested value objects for the price breakdown and the passenger's comment. Each field is
 * reached only by its getter and setter, and there is no logic, validation or cross-field check
 * between them. The class and both nested classes implement Serializable, so an order and its
 * nested objects can pass through Java serialization as one graph. Unset numeric fields read as 0
 * or 0.0 and unset object fields as null, so a zero cannot tell "absent" apart from a real zero.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * 订单列表实体
 */

public class OrdersBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class structure.
     * Adding, removing or retyping any field here changes it, and orders serialized before the
     * change then fail to deserialize with InvalidClassException.
     */
    private String axb_mobile;//代拨号码
    private String change_nickname;//预约子单修改授权接单人姓名
    private String change_mobile;//预约子单修改授权接单人手机
    private String appointment_time;//预约时间
    /**
     * This and the other flag-like fields (is_service, is_appointment, is_pooling) are plain ints.
     * No allowed range is enforced, so any int is stored as given.
     */
    private int is_change;//授权接单字段
    private int gender;//乘车人性别
    /**
     * Coordinates are Strings while distances and prices are doubles. Code that needs a numeric
     * latitude or longitude must parse it, e.g. Double.parseDouble("120.15") gives 120.15, and
     * must check for null first.
     */
    private String origin_lon;//起点经度
    private double distance;//服务里程
    /**
     * Null until setPrice_details is called, so reading a fee through getPrice_details() without a
     * check can throw NullPointerException.
     */
    private PriceDetailsBean price_details;//价格明细
    private String origin;//起点
    private String destination;//终点
    /**
     * Independent of PriceDetailsBean.thank_fee: no code here copies one into the other, so
     * setting one leaves the other unchanged.
     */
    private double thank_fee;
    private int is_service;//是否下单给指定司机
    private int order_status;//订单状态
    private int offer_distance;//司机实时和乘客点距离
    private String nickname;//昵称
    private String destination_lat;//终点纬度
    private int seat_num;//座位数
    private int is_appointment;//预约订单标识
    /**
     * Null until set. getMy_comment() returns the stored object itself, so changes made through
     * the returned reference affect this order.
     */
    private MyCommentBean my_comment;//点评内容
    private int stroke_status;//行程码状态
    private double comment_goodrate;//好评率
    private String mobile;//电话
    private int offer_duration;//实时时间
    private String avatar;//乘车人头像
    private String destination_lon;//终点经度
    private int is_pooling;//是否拼车
    /**
     * offer_price and transaction_price are separate fields with no rule linking them, and neither
     * is derived from price_details.
     */
    private double offer_price;//实时价
    private String origin_lat;//起点纬度
    private int service_type;//订单服务类型
    /**
     * user_id and order_id are ints, so they can hold values only up to Integer.MAX_VALUE
     * (2147483647).
     */
    private int user_id;//乘客 id
    private double transaction_price;//实时价格（瞬时价格）
    private int order_id;//订单 id

    public String getAxb_mobile() {
        return axb_mobile;
    }

    public void setAxb_mobile(String axb_mobile) {
        this.axb_mobile = axb_mobile;
    }

    public String getChange_nickname() {
        return change_nickname;
    }

    public void setChange_nickname(String change_nickname) {
        this.change_nickname = change_nickname;
    }

    public String getChange_mobile() {
        return change_mobile;
    }

    public void setChange_mobile(String change_mobile) {
        this.change_mobile = change_mobile;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public PriceDetailsBean getPrice_details() {
        return price_details;
    }

    public void setPrice_details(PriceDetailsBean price_details) {
        this.price_details = price_details;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getThank_fee() {
        return thank_fee;
    }

    public void setThank_fee(double thank_fee) {
        this.thank_fee = thank_fee;
    }

    public int getIs_service() {
        return is_service;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOffer_distance() {
        return offer_distance;
    }

    public void setOffer_distance(int offer_distance) {
        this.offer_distance = offer_distance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }

    public int getIs_appointment() {
        return is_appointment;
    }

    public void setIs_appointment(int is_appointment) {
        this.is_appointment = is_appointment;
    }

    public MyCommentBean getMy_comment() {
        return my_comment;
    }

    public void setMy_comment(MyCommentBean my_comment) {
        this.my_comment = my_comment;
    }

    public int getStroke_status() {
        return stroke_status;
    }

    public void setStroke_status(int stroke_status) {
        this.stroke_status = stroke_status;
    }

    public double getComment_goodrate() {
        return comment_goodrate;
    }

    public void setComment_goodrate(double comment_goodrate) {
        this.comment_goodrate = comment_goodrate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOffer_duration() {
        return offer_duration;
    }

    public void setOffer_duration(int offer_duration) {
        this.offer_duration = offer_duration;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
        this.destination_lon = destination_lon;
    }

    public int getIs_pooling() {
        return is_pooling;
    }

    public void setIs_pooling(int is_pooling) {
        this.is_pooling = is_pooling;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(double transaction_price) {
        this.transaction_price = transaction_price;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Keeps each fee as its own double and computes no total; nothing in this class combines them.
     * Because the values are binary doubles, adding fees can show rounding artefacts, e.g. 0.1 +
     * 0.2 yields 0.30000000000000004, so any sum should be rounded before display.
     */
    public static class PriceDetailsBean implements Serializable{

        private double base_price;//基础价格
        private double parking_fee;
        private double toll_fee;
        private double thank_fee;
        private double luqiao_fee;

        public double getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(double luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public double getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(double toll_fee) {
            this.toll_fee = toll_fee;
        }

        public double getBase_price() {
            return base_price;
        }

        public void setBase_price(double base_price) {
            this.base_price = base_price;
        }

        public double getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(double parking_fee) {
            this.parking_fee = parking_fee;
        }

        public double getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(double thank_fee) {
            this.thank_fee = thank_fee;
        }
    }

    /**
     * Implements Serializable because OrdersBean keeps it in a non-transient field. Without it,
     * serializing an order whose my_comment is set would throw NotSerializableException.
     */
    public static class MyCommentBean implements Serializable{

        /**
         * rank has no bounds check, so any int, including a negative one, is stored as given.
         */
        private int rank;//乘车人点评等级
        /**
         * label is a single String rather than a list. This class does not decide how several
         * labels would be packed into it.
         */
        private String label;//乘车人添加的标签
        private String content;//乘车人点评内容

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
