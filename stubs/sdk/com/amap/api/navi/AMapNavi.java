// Stand-in for the AMap navigation SDK's engine: a route is straight lines between the given
// points (length by haversine distance, time at 40 km/h). Navigation drives along it at that
// speed, one update a second on the main looper, and reports arrival at the end.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Time between navigation updates, ms. */
    public static final long UPDATE_INTERVAL = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;
    private int naviType;
    private double driven;
    private boolean navigating;
    private AMapNaviLocation naviLocation;

    private final Runnable drive = new Runnable() {
        @Override
        public void run() {
            if (!navigating || path == null) {
                return;
            }
            driven = Math.min(path.getAllLength(), driven + AMapNaviPath.SPEED * UPDATE_INTERVAL / 1000);
            report();
            if (driven >= path.getAllLength()) {
                navigating = false;
                for (AMapNaviListener listener : copy()) {
                    listener.onArriveDestination();
                    if (naviType == NaviType.EMULATOR) {
                        listener.onEndEmulatorNavi();
                    }
                }
            } else {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Adds a listener; it is told onInitNaviSuccess once the engine is ready. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Packs the route preferences into one strategy number (a bit for each preference). */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Calculates a route from the first start point through the way points to the first end
     * point. Returns false when a start or end is missing or invalid; otherwise the listeners get
     * onCalculateRouteSuccess.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // The strategy argument is ignored: the same straight-line route is built whatever
        // preferences it packs.
        if (from == null || from.isEmpty() || to == null || to.isEmpty() || !valid(from.get(0)) || !valid(to.get(0))) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            for (NaviLatLng point : wayPoints) {
                if (!valid(point)) {
                    return false;
                }
                points.add(point);
            }
        }
        points.add(to.get(0));
        stopNavi();
        path = new AMapNaviPath(points);
        naviLocation = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : copy()) {
                    listener.onCalculateRouteSuccess(new int[]{12});
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** Starts driving the calculated route (GPS and EMULATOR both drive it at 40 km/h). */
    public boolean startNavi(int type) {
        if (path == null) {
            return false;
        }
        handler.removeCallbacks(drive);
        naviType = type;
        driven = 0;
        navigating = true;
        for (AMapNaviListener listener : copy()) {
            listener.onStartNavi(type);
        }
        report();
        handler.postDelayed(drive, UPDATE_INTERVAL);
        return true;
    }

    /** The car's position at the last navigation update, or null. */
    public AMapNaviLocation getNaviLocation() {
        return naviLocation;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
        handler.removeCallbacks(drive);
    }

    /**
     * Empty here, while the SDK's call stops the engine's GPS.
     */
    public void stopGPS() {
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        path = null;
        naviLocation = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void report() {
        int stepIndex = 0;
        int linkIndex = 0;
        NaviLatLng point = path.getEndPoint();
        double left = driven;
        search:
        for (int s = 0; s < path.getSteps().size(); s++) {
            AMapNaviStep step = path.getSteps().get(s);
            for (int l = 0; l < step.getLinks().size(); l++) {
                AMapNaviLink link = step.getLinks().get(l);
                NaviLatLng a = link.getCoords().get(0);
                NaviLatLng b = link.getCoords().get(1);
                double length = AMapUtils.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
                stepIndex = s;
                linkIndex = l;
                if (left <= length) {
                    double f = length == 0 ? 1 : left / length;
                    point = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                            a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                    break search;
                }
                left -= length;
            }
        }
        int retainDistance = (int) Math.round(path.getAllLength() - driven);
        int retainTime = (int) Math.round(retainDistance / AMapNaviPath.SPEED);
        AMapNaviLocation location = new AMapNaviLocation(point, true);
        naviLocation = location;
        NaviInfo info = new NaviInfo(retainDistance, retainTime, stepIndex, linkIndex);
        for (AMapNaviListener listener : copy()) {
            listener.onLocationChange(location);
            listener.onNaviInfoUpdate(info);
        }
    }

    private List<AMapNaviListener> copy() {
        return new ArrayList<>(listeners);
    }

    private static boolean valid(NaviLatLng point) {
        return point != null && Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180;
    }
}
