// Stand-in for the AMap navigation SDK's view: a map view (MapView) that follows the running
// AMapNavi, marking the car and drawing the route, plus an exit control at its top-left corner.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;

/**
 * Shows only a map, a plain car marker, the route line and a grey square exit control, unlike the
 * SDK's view, which draws its own guidance panels.
 */
public class AMapNaviView extends FrameLayout {
    private final MapView mapView;
    private final View exitControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviViewListener listener;
    private Marker carMarker;
    private RouteOverLay routeOverLay;
    private boolean following;
    private AMapNaviPath shownPath;

    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            if (!following) {
                return;
            }
            AMapNavi navi = AMapNavi.getInstance(getContext());
            if (navi.getNaviPath() != shownPath) {
                shownPath = navi.getNaviPath();
                if (routeOverLay != null) {
                    routeOverLay.removeFromMap();
                    routeOverLay = null;
                }
                if (shownPath != null) {
                    routeOverLay = new RouteOverLay(getMap(), shownPath, getContext());
                    routeOverLay.addToMap();
                }
            }
            if (navi.getNaviLocation() != null) {
                showLocation(navi.getNaviLocation());
            }
            handler.postDelayed(this, AMapNavi.UPDATE_INTERVAL);
        }
    };

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        exitControl = new View(context);
        exitControl.setBackgroundColor(Color.DKGRAY);
        exitControl.setContentDescription("exit");
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(exitControl, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        exitControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviCancel();
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            }
        });
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    /** The exit control (for pressing it). */
    public View getExitControl() {
        return exitControl;
    }

    private void showLocation(AMapNaviLocation location) {
        LatLng latLng = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
        if (carMarker == null) {
            carMarker = getMap().addMarker(new MarkerOptions().position(latLng));
        } else {
            carMarker.setPosition(latLng);
        }
        getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    public void onResume() {
        mapView.onResume();
        following = true;
        handler.post(follow);
    }

    public void onPause() {
        mapView.onPause();
        following = false;
        handler.removeCallbacks(follow);
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        onPause();
        mapView.onDestroy();
    }
}
