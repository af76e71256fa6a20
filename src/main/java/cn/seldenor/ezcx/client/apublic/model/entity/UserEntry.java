/*
 * Holds a user's profile record as a tree of plain objects. UserEntry wraps a DataBean, which
 * carries a token, a user_sig string and a UserBean. UserBean owns the nested certification,
 * vehicle, order-count and order-mode beans, plus a list of common addresses. No member computes
 * anything: each getter returns its paired field and each setter overwrites it, so a caller fills
 * the tree from the top down and reads it by chaining getters. Every class in the tree implements
 * Serializable so the whole graph can go through Java serialization together. Fields that are
 * never set keep Java defaults: 0 for numbers and null for objects.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Function:用户个人信息实体类
 */

public class UserEntry extends BaseBean implements Serializable {

    /**
     * This stays null until setData is called, so getData().getUser() throws NullPointerException
     * on an entry whose data was never filled. Check each level when chaining getters down the
     * tree.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The given reference is stored as is, not copied, so later changes made through the caller's
     * DataBean also show up in this entry.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class it keeps no hidden link to an enclosing UserEntry, so it can be
     * built or serialized alone. The same holds for every nested bean below. No serialVersionUID
     * is declared here or in any nested class, so the JVM derives one from each class's shape, and
     * adding, removing or retyping a field makes earlier serialized copies unreadable.
     */
    public static class DataBean implements Serializable {

        /**
         * token and user_sig are kept as opaque strings; nothing in this class checks, trims or
         * compares them.
         */
        private String token;
        private String user_sig;
        /**
         * This is null until setUser is called, and every user detail and nested bean is reached
         * through it, so a missing user makes all of them unreachable.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean implements Serializable {

            /**
             * Because id is an int, it cannot hold identifiers above Integer.MAX_VALUE
             * (2147483647).
             */
            private int id;
            private String nickname;
            private String real_name;
            private String identity_card;
            private String mobile_phone;
            /**
             * gender, age, credit and grade are ints, and their setters store any value, negatives
             * included, with no range check.
             */
            private int gender;
            private int age;
            private String signature;
            private String profession;
            private String hometown;
            private String hobby;
            private int credit;
            private String service_point;
            private int grade;
            /**
             * 认证状态 0：未认证 1：已认证 -1：已拒绝
             */
            private int autonym;
            /**
             * owner_certify through express_certify_id are independent ints: setting one never
             * changes another, and each one that is never set reads 0.
             */
            private int owner_certify;
            private int certify_one;
            private int certify_two;
            private int certify_id;
            private int express_owner_certify;
            private int express_certify_one;
            private int express_certify_two;
            private int express_certify_id;
            private int pay_certification;
            private String decade;
            private String avatar;
            /**
             * The good-rate figure is stored as text while comment_count is an int, so combining
             * the two needs a parse that the caller must perform and guard.
             */
            private String comment_goodrate;
            private int comment_count;
            /**
             * balance is a String, so arithmetic on it needs parsing first; a null or non-numeric
             * value fails at that parse, not when it is set here.
             */
            private String balance;
            private int mycoupon_num;
            /**
             * This is null until setCar_status is called; the stasus code inside it follows the 1
             * / 0 / -1 list noted on CarStatusBean.
             */
            private CarStatusBean car_status;
            //出租车信息
            private CarInfoBean car_info;
            //出租车认证状态
            private TaxiCertifyState taxi_certify_state;
            //代驾认证状态
            private int daijia_state;

            //量身订制出租车认证状态
            private SpecialCertifyState tailored_taxi_certify_state;
            /**
             * This is null until set, so getToday_order_num().getOrder_num() throws when no count
             * object was attached.
             */
            private TodayOrderNumBean today_order_num;
            /**
             * created_at is an int while OrderModeBean's times are longs, so moving a time from
             * there into here needs a narrowing cast that can silently truncate values outside the
             * int range.
             */
            private int created_at;
            /**
             * This field is read and written through getWx_name and setWx_name rather than
             * getWx_nickname. Code working from JavaBean accessors therefore sees a property
             * called wx_name, while code reading fields directly sees wx_nickname. ali_nickname
             * follows the same pattern through getAli_name and setAli_name, so keep both names in
             * mind when renaming either side.
             */
            private String wx_nickname;
            private String ali_nickname;
            private String wx_openid;
            private String ali_userid;
            private OrderModeBean order_mode;
            /**
             * Java serialization writes the actual List object, so the list implementation passed
             * to setCommon_address and each element in it must be serializable. Otherwise writing
             * this graph fails with NotSerializableException.
             */
            private List<CommonAddressBean> common_address;

            public String getWx_name() {
                return wx_nickname;
            }

            public void setWx_name(String wx_name) {
                this.wx_nickname = wx_name;
            }

            public String getAli_name() {
                return ali_nickname;
            }

            public void setAli_name(String ali_name) {
                this.ali_nickname = ali_name;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public void setWx_openid(String wx_openid) {
                this.wx_openid = wx_openid;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public void setAli_userid(String ali_userid) {
                this.ali_userid = ali_userid;
            }

            public SpecialCertifyState getTailored_taxi_certify_state() {
                return tailored_taxi_certify_state;
            }

            public void setTailored_taxi_certify_state(SpecialCertifyState tailored_taxi_certify_state) {
                this.tailored_taxi_certify_state = tailored_taxi_certify_state;
            }

            /**
             * Unlike the taxi states, which are beans, daijia_state is a plain int, so an unset
             * value reads 0 instead of null.
             */
            public int getDaijia_state() {
                return daijia_state;
            }

            public void setDaijia_state(int daijia_state) {
                this.daijia_state = daijia_state;
            }

            /**
             * This returns null until setTaxi_certify_state has been called, so reading any of its
             * codes needs a null check first.
             */
            public TaxiCertifyState getTaxi_certify_state() {
                return taxi_certify_state;
            }

            public void setTaxi_certify_state(TaxiCertifyState taxi_certify_state) {
                this.taxi_certify_state = taxi_certify_state;
            }

            /**
             * This returns null until setOrder_mode is called; start_time and end_time are only
             * reachable through it.
             */
            public OrderModeBean getOrder_mode() {
                return order_mode;
            }

            public void setOrder_mode(OrderModeBean order_mode) {
                this.order_mode = order_mode;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public void setIdentity_card(String identity_card) {
                this.identity_card = identity_card;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getHobby() {
                return hobby;
            }

            public void setHobby(String hobby) {
                this.hobby = hobby;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public String getService_point() {
                return service_point;
            }

            public void setService_point(String service_point) {
                this.service_point = service_point;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            /**
             * The int default 0 matches the unverified code in the field comment, so a UserBean
             * whose autonym was never set reads as not verified rather than failing.
             */
            public int getAutonym() {
                return autonym;
            }

            public void setAutonym(int autonym) {
                this.autonym = autonym;
            }

            public int getOwner_certify() {
                return owner_certify;
            }

            public void setOwner_certify(int owner_certify) {
                this.owner_certify = owner_certify;
            }

            public int getCertify_one() {
                return certify_one;
            }

            public void setCertify_one(int certify_one) {
                this.certify_one = certify_one;
            }

            public int getCertify_two() {
                return certify_two;
            }

            public void setCertify_two(int certify_two) {
                this.certify_two = certify_two;
            }

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public int getExpress_owner_certify() {
                return express_owner_certify;
            }

            public void setExpress_owner_certify(int express_owner_certify) {
                this.express_owner_certify = express_owner_certify;
            }

            public int getExpress_certify_one() {
                return express_certify_one;
            }

            public void setExpress_certify_one(int express_certify_one) {
                this.express_certify_one = express_certify_one;
            }

            public int getExpress_certify_two() {
                return express_certify_two;
            }

            public void setExpress_certify_two(int express_certify_two) {
                this.express_certify_two = express_certify_two;
            }

            public int getExpress_certify_id() {
                return express_certify_id;
            }

            public void setExpress_certify_id(int express_certify_id) {
                this.express_certify_id = express_certify_id;
            }

            public int getPay_certification() {
                return pay_certification;
            }

            public void setPay_certification(int pay_certification) {
                this.pay_certification = pay_certification;
            }

            public String getDecade() {
                return decade;
            }

            public void setDecade(String decade) {
                this.decade = decade;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getComment_goodrate() {
                return comment_goodrate;
            }

            public void setComment_goodrate(String comment_goodrate) {
                this.comment_goodrate = comment_goodrate;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public int getMycoupon_num() {
                return mycoupon_num;
            }

            public void setMycoupon_num(int mycoupon_num) {
                this.mycoupon_num = mycoupon_num;
            }

            public CarStatusBean getCar_status() {
                return car_status;
            }

            public void setCar_status(CarStatusBean car_status) {
                this.car_status = car_status;
            }

            public CarInfoBean getCar_info() {
                return car_info;
            }

            public void setCar_info(CarInfoBean car_info) {
                this.car_info = car_info;
            }

            public TodayOrderNumBean getToday_order_num() {
                return today_order_num;
            }

            public void setToday_order_num(TodayOrderNumBean today_order_num) {
                this.today_order_num = today_order_num;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            /**
             * This returns the stored list itself, not a copy, so adding or removing entries
             * through the result changes this bean directly. It may also be null.
             */
            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }

            /**
             * 特色出租车认证状态 taxi_certify_one=三证合同认证（整个车队的认证 0=未认证 1=已认证 -1=不通过）
             * taxi_certify_two = 个人信息认证（针对个人的信息认证 0=未认证 1=已认证 -1=不通过）
             * taxi_certify_three =驾驶证、行驶证上传（针对个人的信息认证 0=未认证 1=已认证 -1=不通过）
             */
            public static class TaxiCertifyState implements Serializable {
                /**
                 * The three taxi_certify codes are stored independently, and nothing derives one
                 * from another. An unset code reads 0, which the class comment lists as not
                 * verified.
                 */
                private int taxi_certify_one;
                private int taxi_certify_two;
                private int taxi_certify_three;

                /**
                 * taxi_owner_certify has no code list in the class comment; only the raw int is
                 * kept.
                 */
                private int taxi_owner_certify;

                public int getTaxi_owner_certify() {
                    return taxi_owner_certify;
                }

                public void setTaxi_owner_certify(int taxi_owner_certify) {
                    this.taxi_owner_certify = taxi_owner_certify;
                }

                public int getTaxi_certify_one() {
                    return taxi_certify_one;
                }

                public void setTaxi_certify_one(int taxi_certify_one) {
                    this.taxi_certify_one = taxi_certify_one;
                }

                public int getTaxi_certify_two() {
                    return taxi_certify_two;
                }

                public void setTaxi_certify_two(int taxi_certify_two) {
                    this.taxi_certify_two = taxi_certify_two;
                }

                public int getTaxi_certify_three() {
                    return taxi_certify_three;
                }

                public void setTaxi_certify_three(int taxi_certify_three) {
                    this.taxi_certify_three = taxi_certify_three;
                }
            }

            /**
             * 量身订制出租车认证状态 autonym 车主认证 certify_one：行驶证照片 0：未认证 1：已认证 certify_two：驾驶证照片 0：未认证 1：已认证 certify_id：身份证照片
             * 0：未认证 1：已认证
             */
            public static class SpecialCertifyState implements Serializable {
                /**
                 * These four ints are separate from the same-named certify_one, certify_two and
                 * certify_id fields on UserBean and from the taxi_owner_certify field in
                 * TaxiCertifyState, so updating one set never touches the others.
                 */
                private int taxi_owner_certify;
                private int certify_one;
                private int certify_two;
                private int certify_id;

                public int getTaxi_owner_certify() {
                    return taxi_owner_certify;
                }

                public void setTaxi_owner_certify(int taxi_owner_certify) {
                    this.taxi_owner_certify = taxi_owner_certify;
                }

                public int getCertify_one() {
                    return certify_one;
                }

                public void setCertify_one(int certify_one) {
                    this.certify_one = certify_one;
                }

                public int getCertify_two() {
                    return certify_two;
                }

                public void setCertify_two(int certify_two) {
                    this.certify_two = certify_two;
                }

                public int getCertify_id() {
                    return certify_id;
                }

                public void setCertify_id(int certify_id) {
                    this.certify_id = certify_id;
                }
            }

            /**
             * order_num and turnover_ratio are set independently. The ratio is stored exactly as
             * given and is not computed from order_num anywhere in this class.
             */
            public static class TodayOrderNumBean implements Serializable {
                private int order_num;
                /**
                 * turnover_ratio is held as a double, so a value set from decimal text such as 0.1
                 * is stored as the nearest binary fraction, and exact equality checks against it
                 * can fail.
                 */
                private double turnover_ratio;

                public double getTurnover_ratio() {
                    return turnover_ratio;
                }

                public void setTurnover_ratio(double turnover_ratio) {
                    this.turnover_ratio = turnover_ratio;
                }

                public int getOrder_num() {
                    return order_num;
                }

                public void setOrder_num(int order_num) {
                    this.order_num = order_num;
                }
            }

            /**
             * The plate, version and color are free strings with no format checks; each one that
             * is never set reads null.
             */
            public static class CarInfoBean implements Serializable {
                private String license_plate;
                private String car_version;
                private String car_color;

                public String getLicense_plate() {
                    return license_plate;
                }

                public void setLicense_plate(String license_plate) {
                    this.license_plate = license_plate;
                }

                public String getCar_version() {
                    return car_version;
                }

                public void setCar_version(String car_version) {
                    this.car_version = car_version;
                }

                public String getCar_color() {
                    return car_color;
                }

                public void setCar_color(String car_color) {
                    this.car_color = car_color;
                }
            }


            public static class CarStatusBean implements Serializable {

                // 认证状态: 1：已认证 0：未认证 -1：认证未通过
                private int stasus;
                /**
                 * service_type has no code list here, and any int is accepted.
                 */
                private int service_type;
                /**
                 * Only whole hours fit in this int, so any fractional part must be dropped before
                 * setOnline_hours_today is called.
                 */
                private int online_hours_today;

                /**
                 * The accessors keep the field's spelling, so code working from accessor names
                 * sees a property called stasus.
                 */
                public int getStasus() {
                    return stasus;
                }

                public void setStasus(int stasus) {
                    this.stasus = stasus;
                }

                public int getService_type() {
                    return service_type;
                }

                public void setService_type(int service_type) {
                    this.service_type = service_type;
                }

                public int getOnline_hours_today() {
                    return online_hours_today;
                }

                public void setOnline_hours_today(int online_hours_today) {
                    this.online_hours_today = online_hours_today;
                }
            }

            /**
             * order_type and type are two distinct ints with no relation enforced between them.
             * start_time and end_time are stored as given, and nothing checks that start precedes
             * end or that either is non-zero.
             */
            public static class OrderModeBean implements Serializable {
                private int order_type;
                private int type;
                /**
                 * These times are longs, wider than UserBean's int created_at, so the two kinds of
                 * time value cannot be exchanged without a cast.
                 */
                private long start_time;
                private long end_time;

                public int getOrder_type() {
                    return order_type;
                }

                public void setOrder_type(int order_type) {
                    this.order_type = order_type;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public long getStart_time() {
                    return start_time;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public long getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(long end_time) {
                    this.end_time = end_time;
                }
            }
        }
    }
}
