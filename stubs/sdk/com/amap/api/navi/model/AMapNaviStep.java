// Stand-in for the AMap navigation SDK: one leg of a route (between two given points).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<AMapNaviLink> links;

    public AMapNaviStep(List<AMapNaviLink> links) {
        this.links = links;
    }

    public List<AMapNaviLink> getLinks() {
        return links;
    }
}
