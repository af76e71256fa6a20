/*
 * Gives subclasses a shared navigation setup. onCreate builds one-point start and end lists from
 * intent extras and attaches this activity as a listener on the AMapNavi singleton. The lifecycle
 * methods forward to the AMapNaviView that the subclass provides, and onDestroy tears the engine
 * down. Every engine and view callback is an empty override except onNaviCancel, so subclasses
 * override only what they need.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页基类：从 extras（originLat/originLng/destinationLat/destinationLng）取起终点，
 * 初始化导航引擎并把导航视图的生命周期交给 AMapNaviView；子类在 onCreate 里 setContentView 并设置 mAMapNaviView
 */
public class BaseNavigateActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    /**
     * Each holds exactly one point after onCreate; mWayPointList stays empty here and is left for
     * subclasses to fill.
     */
    protected List<NaviLatLng> sList = new ArrayList<>();
    protected List<NaviLatLng> eList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, so an intent without coordinates yields a point at
        // latitude 0, longitude 0 rather than an error.
        sList.add(new NaviLatLng(getIntent().getDoubleExtra("originLat", 0), getIntent().getDoubleExtra("originLng", 0)));
        eList.add(new NaviLatLng(getIntent().getDoubleExtra("destinationLat", 0), getIntent().getDoubleExtra("destinationLng", 0)));
        // Using the application context keeps the engine singleton from holding a reference to
        // this activity.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subclass assigns mAMapNaviView, and the view's own onCreate is not forwarded here,
        // so the subclass must make that call itself. These null checks cover a subclass that
        // never set the view.
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapNaviView != null) {
            mAMapNaviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        //停止导航并释放导航资源
        mAMapNavi.removeAMapNaviListener(this);
        // The listener was removed on the line before, so callbacks triggered by stopping and
        // destroying the engine no longer reach this activity.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    /******导航视图回调********/
    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNaviCancel() {
        // Fires only if the subclass registered this activity as the view listener; it simply
        // closes the screen.
        finish();
    }

    /******导航引擎回调********/
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * Empty, so reaching the destination neither finishes the screen nor stops the engine unless a
     * subclass overrides it.
     */
    @Override
    public void onArriveDestination() {
    }

    /**
     * No route is requested in this class. A subclass that calculates one from sList, eList and
     * mWayPointList receives the outcome here or in onCalculateRouteFailure.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    /**
     * The three OnUpdateTrafficFacility overloads take different parameter types, are all declared
     * by the listener interface and are all left empty.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    /**
     * Empty like the rest, so nothing happens for any type value unless a subclass overrides it.
     */
    @Override
    public void onPlayRing(int type) {
    }
}
