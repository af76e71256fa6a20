// Stand-in for the AMap search SDK: a city or district found by DistrictSearch.
package com.amap.api.services.district;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String level;

    DistrictItem(String name, String adcode, String level) {
        this.name = name;
        this.adcode = adcode;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    /** "city" or "district". */
    public String getLevel() {
        return level;
    }
}
