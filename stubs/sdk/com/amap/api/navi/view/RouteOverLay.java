// Stand-in for the AMap navigation SDK: draws a calculated route on an AMap as a line with start
// and end markers.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Polyline line;
    private Marker startMarker;
    private Marker endMarker;

    /**
     * The context is ignored, and the overlay here draws only a plain line and two markers, unlike
     * the SDK overlay, which also draws turn arrows on the route.
     */
    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void addToMap() {
        removeFromMap();
        if (map == null || path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng coord : path.getCoordList()) {
            points.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
        }
        line = map.addPolyline(new PolylineOptions().addAll(points));
        startMarker = map.addMarker(new MarkerOptions().position(points.get(0))
                .icon(startBitmap == null ? null : BitmapDescriptorFactory.fromBitmap(startBitmap)));
        endMarker = map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(endBitmap == null ? null : BitmapDescriptorFactory.fromBitmap(endBitmap)));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            startMarker.remove();
            endMarker.remove();
            line = null;
            startMarker = null;
            endMarker = null;
        }
    }
}
