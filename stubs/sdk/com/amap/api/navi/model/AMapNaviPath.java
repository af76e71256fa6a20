// Stand-in for the AMap navigation SDK: a calculated route, straight lines from the start through
// the way points to the end. Each leg is a step, cut into links of at most LINK_LENGTH metres.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    /** Driving speed of the stand-in, metres per second (40 km/h). */
    public static final double SPEED = 40 / 3.6;
    static final double LINK_LENGTH = 200;

    private final List<AMapNaviStep> steps = new ArrayList<>();
    private final List<NaviLatLng> coords = new ArrayList<>();
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> points) {
        startPoint = points.get(0);
        endPoint = points.get(points.size() - 1);
        double total = 0;
        coords.add(startPoint);
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1);
            NaviLatLng b = points.get(i);
            double legLength = distance(a, b);
            int pieces = Math.max(1, (int) Math.ceil(legLength / LINK_LENGTH));
            List<AMapNaviLink> links = new ArrayList<>();
            NaviLatLng from = a;
            for (int p = 1; p <= pieces; p++) {
                NaviLatLng to = p == pieces ? b : interpolate(a, b, (double) p / pieces);
                List<NaviLatLng> linkCoords = new ArrayList<>();
                linkCoords.add(from);
                linkCoords.add(to);
                links.add(new AMapNaviLink(linkCoords));
                coords.add(to);
                from = to;
            }
            steps.add(new AMapNaviStep(links));
            total += legLength;
        }
        allLength = (int) Math.round(total);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        // The time is the length at the fixed SPEED, rounded, so 1000 m gives 1000 / 11.11 ≈ 90 s.
        // The AMap SDK instead reports the estimate from its route planning.
        return (int) Math.round(allLength / SPEED);
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    static NaviLatLng interpolate(NaviLatLng a, NaviLatLng b, double f) {
        return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }
}
