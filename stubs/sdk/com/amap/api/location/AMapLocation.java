// Stand-in for the AMap location SDK: a fix with its address. Coordinates come from Android's
// LocationManager; the address parts from PlaceTable.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Copies an Android fix as it stands, so the coordinates stay in the device's WGS-84 frame,
     * while AMap's own fixes in mainland China use GCJ-02.
     */
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    /** Fills the address parts from a table place. */
    void setPlace(PlaceTable.Place place) {
        province = place.province;
        city = place.city;
        cityCode = place.cityCode;
        district = place.district;
        adCode = place.adCode;
        address = place.fullAddress();
        poiName = place.name;
    }
}
