// Stand-in for the AMap location SDK's client: on startLocation and then every option interval
// (on the main looper) it reports the device position from Android's LocationManager (the newest
// last-known fix of the GPS or network provider), with the address of the nearest PlaceTable
// place. Without a position it reports error 12 and no coordinates.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            lastLocation = location;
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (started && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option.clone();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /**
     * Reads only the providers' last-known fixes and never requests a new one, so with nothing
     * cached every tick fails, while AMap's client locates actively.
     */
    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location candidate = manager.getLastKnownLocation(provider);
                    if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                        best = candidate;
                    }
                }
            }
        } catch (SecurityException e) {
            return failure("缺少定位权限");
        }
        if (best == null) {
            return failure("无法获取位置");
        }
        AMapLocation location = new AMapLocation(best);
        if (option.isNeedAddress()) {
            PlaceTable.Place place = PlaceTable.nearest(best.getLatitude(), best.getLongitude());
            if (place != null) {
                location.setPlace(place);
            }
        }
        return location;
    }

    private static AMapLocation failure(String info) {
        AMapLocation location = new AMapLocation("lbs");
        // Every failure gets code 12, the permission error, even when the only cause is that no
        // fix is known, while AMap gives other causes their own codes.
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        location.setErrorInfo(info);
        return location;
    }
}
