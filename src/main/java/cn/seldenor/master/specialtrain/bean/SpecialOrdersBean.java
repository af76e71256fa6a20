/*
 * Read-only model for one order entry. Field names follow the snake_case keys they hold, and there
 * are no setters. Every getter returns its stored value without conversion, and an object field is
 * null when its key is absent.
 */
package cn.seldenor.master.specialtrain.bean;

public class SpecialOrdersBean {
    private int order_id;
    private String nickname;
    private String avatar;
    /**
     * gender and is_appointment are integer codes passed through unconverted.
     */
    private int gender;
    private String mobile;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String appointment_time;
    private int is_appointment;
    private double distance;
    private double transaction_price;
    /**
     * origin and destination share the AddressBean type, which carries only the address text.
     */
    private AddressBean origin;
    private AddressBean destination;

    public int getOrder_id() {
        return order_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public int getIs_appointment() {
        return is_appointment;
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

    public static class AddressBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
