// Stand-in for the AMap search SDK: what a district search looks for.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;

    public DistrictSearchQuery() {
    }

    public DistrictSearchQuery(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
