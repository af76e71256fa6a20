/*
 * Holds the fare breakdown response that RideModel.getspecialPricedetailed yields. The envelope
 * adds a data field to BaseBean, and DataBean carries mileage, duration and each fee component as
 * plain getter/setter pairs with no logic between them.
 */
package cn.seldenor.master.specialtrain.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

public class PeiceDetailedBean extends BaseBean {

    /**
     * getData returns null until setData is called or the response fills this field, so check it
     * before reading any fee.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every amount is a String, so callers must parse it before any arithmetic; a field absent
     * from the source stays null rather than zero.
     */
    public static class DataBean{
        private String distance ;      //实时里程
        private String duration;          //实时总时长
        private String mileage_fee;         //行驶费用
        private String how_fee;      //等待时间费用
        private String long_fee;                    //长途费用
        /**
         * total_prices is a separate value, not derived here from the other fees; nothing in this
         * class sums or cross-checks them.
         */
        private String total_prices;         //合计车费
        private String coupon_value;      //优惠券
        private String thank_fee;                   //感谢费
        /**
         * parking_fee, luqiao_fee and toll_fee match the three amounts
         * RideModel.setspecialGathering sends as doubles at settlement, so the text read here has
         * to be converted before it is sent back.
         */
        private String parking_fee;                    //停车费
        private String luqiao_fee;         //路桥费用
        private String toll_fee;      //高速费用

        public String getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(String toll_fee) {
            this.toll_fee = toll_fee;
        }

        public String getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(String luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public String getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(String parking_fee) {
            this.parking_fee = parking_fee;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(String thank_fee) {
            this.thank_fee = thank_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getTotal_prices() {
            return total_prices;
        }

        public void setTotal_prices(String total_prices) {
            this.total_prices = total_prices;
        }

        public String getMileage_fee() {
            return mileage_fee;
        }

        public void setMileage_fee(String mileage_fee) {
            this.mileage_fee = mileage_fee;
        }

        public String getHow_fee() {
            return how_fee;
        }

        public void setHow_fee(String how_fee) {
            this.how_fee = how_fee;
        }

        public String getLong_fee() {
            return long_fee;
        }

        public void setLong_fee(String long_fee) {
            this.long_fee = long_fee;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
