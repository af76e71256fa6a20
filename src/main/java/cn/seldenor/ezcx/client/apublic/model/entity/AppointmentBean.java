/*
 * Holds the reply to ApiService.appointment, which sends count and by_no and gets back a page of
 * booked rides under data.orders. Every field has a getter and no setter, so the values come from
 * the parsed reply and callers treat the object as read-only.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class AppointmentBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrdersBean> orders;
        private int more;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public int getMore() {
            return more;
        }

        public static class OrdersBean {
            private int stroke_id;
            private String appointment_time; //预约时间（秒）
            private int is_appointment;
            private double distance; //距离（米）
            private int service_type;
            /**
             * Both ends use the same AddressBean, which keeps only the text address; origin and
             * destination stay null if the reply lacks them.
             */
            private AddressBean origin;
            private AddressBean destination;

            public int getStroke_id() {
                return stroke_id;
            }

            /**
             * This value is a string and must be parsed before use. For example, "1500000000"
             * seconds times 1000 gives 1500000000000 milliseconds, which needs a long.
             */
            public String getAppointment_time() {
                return appointment_time;
            }

            public int getIs_appointment() {
                return is_appointment;
            }

            public double getDistance() {
                return distance;
            }

            public int getService_type() {
                return service_type;
            }

            public AddressBean getOrigin() {
                return origin;
            }

            public AddressBean getDestination() {
                return destination;
            }

            public static class AddressBean {
                private String address;

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
