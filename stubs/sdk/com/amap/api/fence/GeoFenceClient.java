// Stand-in for the AMap geofence SDK's client: keeps round fences and, while it has any, follows
// the device position with its own AMapLocationClient (every 2 s). When a fix enters a fence (or
// leaves it, if that action is active) it broadcasts the pending-intent action with the extras
// "event", "customId", "fenceid" and "fence".
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    /**
     * This flag is accepted, but the stub never broadcasts a stay event, while the AMap SDK
     * reports one once the device has remained inside a fence.
     */
    public static final int GEOFENCE_STAYED = 4;

    private static int nextFenceId = 1;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private String action;
    private GeoFenceListener listener;
    private AMapLocationClient locationClient;

    public GeoFenceClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(DPoint point, float radius, String customId) {
        GeoFence fence = new GeoFence(Integer.toString(nextFenceId++), customId,
                new DPoint(point.getLatitude(), point.getLongitude()), radius);
        fences.add(fence);
        if (listener != null) {
            listener.onGeoFenceCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, customId);
        }
        follow();
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public boolean removeGeoFence(GeoFence fence) {
        boolean removed = fences.remove(fence);
        follow();
        return removed;
    }

    public void removeGeoFence() {
        fences.clear();
        follow();
    }

    /** Checks a position against every fence and broadcasts the entries and exits. */
    public void checkPosition(double latitude, double longitude) {
        for (GeoFence fence : new ArrayList<>(fences)) {
            boolean inside = AMapUtils.distance(latitude, longitude,
                    fence.getCenter().getLatitude(), fence.getCenter().getLongitude()) <= fence.getRadius();
            int status = inside ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            if (status == fence.getStatus()) {
                continue;
            }
            boolean wasKnown = fence.getStatus() != GeoFence.STATUS_UNKNOWN;
            fence.setStatus(status);
            if (inside && (activateAction & GEOFENCE_IN) != 0) {
                broadcast(fence, GEOFENCE_IN);
            } else if (!inside && wasKnown && (activateAction & GEOFENCE_OUT) != 0) {
                broadcast(fence, GEOFENCE_OUT);
            }
        }
    }

    private void broadcast(GeoFence fence, int event) {
        if (action == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(GeoFence.BUNDLE_KEY_FENCESTATUS, event);
        bundle.putString(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
        bundle.putString(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
        bundle.putParcelable(GeoFence.BUNDLE_KEY_FENCE, fence);
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private void follow() {
        if (!fences.isEmpty() && locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(2000);
            option.setNeedAddress(false);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        checkPosition(location.getLatitude(), location.getLongitude());
                    }
                }
            });
            locationClient.startLocation();
        } else if (fences.isEmpty() && locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
