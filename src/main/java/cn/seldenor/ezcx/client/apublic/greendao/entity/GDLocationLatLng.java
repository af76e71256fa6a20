/*
 * Plain data holder for one recorded location of an order, with one field per table column and a
 * getter and setter for each. DBManager filters these rows by orderId and locationTime, so both
 * must be filled before insert.
 */
package cn.seldenor.ezcx.client.apublic.greendao.entity;

/**
 * 行程轨迹点（表 GDLOCATION_PATH，由 GDLocationPathDao 读写）
 */
public class GDLocationLatLng {
    /**
     * Boxed so it can be null while the row has no key yet.
     */
    private Long id;
    private int orderId;//订单ID
    private double latitude;
    private double longitude;
    private String cityCode;
    private String address;
    private String distance;//当时显示的剩余距离
    private String duration;//当时显示的剩余时间
    private long locationTime;//定位时间（毫秒）

    /**
     * Sets every column at once, the key included.
     */
    public GDLocationLatLng(Long id, int orderId, double latitude, double longitude, String cityCode,
                            String address, String distance, String duration, long locationTime) {
        this.id = id;
        this.orderId = orderId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.address = address;
        this.distance = distance;
        this.duration = duration;
        this.locationTime = locationTime;
    }

    /**
     * Leaves the numbers at zero and the id and strings null until setters fill them.
     */
    public GDLocationLatLng() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Distance and duration are kept as display text, so they cannot be summed; the order's
     * running total is kept by DBManager instead.
     */
    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getLocationTime() {
        return this.locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }
}
