/*
 * Holds one saved address with its city, district and coordinates. Being Serializable lets it
 * travel whole inside Intent extras or a Bundle.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * 常用地址，address_code 0 = 家，1 = 公司。
 */
public class CommonAddressBean implements Serializable {
    private String address;
    /**
     * Kept as a primitive, so a code that was never set reads as 0, the same as a stored 0.
     */
    private int address_code;
    private String city;
    private String city_code;
    private String district;
    /**
     * Latitude and longitude are strings here. A caller that needs numbers must parse them, and
     * parsing a null or malformed value throws.
     */
    private String lat;
    private String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAddress_code() {
        return address_code;
    }

    public void setAddress_code(int address_code) {
        this.address_code = address_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
