/*
 * Runs the driver's order-detail screen for a special-car ride: it plans and runs GPS navigation
 * on the AMap engine, draws the route, turns the map camera to follow the current road link and
 * reports each stage of the order to the backend. initMapNavi must run before queryRoute or
 * routeSearch, and initTts before aboutToArriveDestination, because those methods use the objects
 * they create. A route requested by queryRoute comes back through OrderDetailAMapNaviListener,
 * which starts navigation, stores the path's steps and then updates the view and camera from
 * location and navigation-info callbacks. A routeSearch query is answered separately in
 * OrderRouteSearchListener. The four order requests share one pattern: uid and token come from
 * SPUtils, status 200 counts as success, and any other status is shown as a toast.
 */
package cn.seldenor.master.specialtrain.presenter;

import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GraspLocationBean;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class OrderDetailPresenter extends BasePresenter<SpecialOrderDetailActivity> {

    /**
     * Navigation engine singleton obtained in initMapNavi; it is null before that and after
     * destoryNavi, and queryRoute and destoryNavi check for that.
     */
    private AMapNavi mAMapNavi;

    /**
     * Kept so that destoryNavi removes the same listener instance that initMapNavi added.
     */
    private OrderDetailAMapNaviListener mNaviListener;
    private RouteSearch mRouteSearch;
    /**
     * Created on the first successful route calculation and reused afterwards, so only one route
     * line is drawn on the map at a time.
     */
    private RouteOverLay mRouteOverLay;
    /**
     * Remembered so that a failed drive search can be sent again with the same endpoints after a
     * delay.
     */
    private RouteSearch.FromAndTo mRouteSerachFromAndTo;

    //出发点坐标
    private NaviLatLng mStartNaviLatlng;
    //目的地坐标
    private NaviLatLng mEndNaviLatlng;

    /**
     * One-element lists that are reused for calculateDriveRoute; queryRoute clears them first, so
     * earlier points never join a new request.
     */
    private List<NaviLatLng> mStartNaviList = new ArrayList<>();
    private List<NaviLatLng> mEndNaviList = new ArrayList<>();
    /**
     * Steps of the current navigation path; changeBearing indexes into them, so they are stored
     * before the first changeBearing call.
     */
    private List<AMapNaviStep> mNaviSteps;
    /**
     * Set once the first route calculation succeeds; nothing in this class resets it.
     */
    private boolean isFirstRouteSearchSuccess;
    /**
     * Step and link indexes last applied to the camera; they start at 0, which matches the
     * changeBearing(0,0) made when a route arrives.
     */
    private int mCurStepIndex;
    private int mCurLinkIndex;
    /**
     * Counts the first location callbacks, which are ignored for sampling; it stops rising at 5.
     */
    private int mNaviLocationChangeTimes;
    /**
     * Up to four recent navigation locations, checked for a plausible speed before one of them is
     * reported.
     */
    private List<GraspLocationBean> mNaviGpsPoints = new ArrayList<>();
    /**
     * Set true by setStrokeStart; nothing in this class resets it.
     */
    private boolean isStrokeStarted;

    /**
     * 初始化地图导航引擎
     */
    public void initMapNavi () {

        //初始化地图导航引擎
        mAMapNavi = AMapNavi.getInstance(mView.getApplicationContext());
        // The listener must be registered before any route is calculated, because results arrive
        // only through its callbacks.
        mNaviListener = new OrderDetailAMapNaviListener();

        mAMapNavi.addAMapNaviListener(mNaviListener);

        //构造 RouteSearch 对象，并设置监听
        mRouteSearch = new RouteSearch(mView.getApplicationContext());
        // Answers to routeSearch arrive in OrderRouteSearchListener through this RouteSearch
        // instance.
        mRouteSearch.setRouteSearchListener(new OrderRouteSearchListener());
    }

    /**
     * 语音合成管理类初始化
     */
    protected TTSController mTtsManager;
    /**
     * Must be called before aboutToArriveDestination, which uses mTtsManager without a null check.
     */
    public void initTts () {
        // 初始化语音模块
        mTtsManager = TTSController.getInstance(mView.getApplicationContext());
    }

    public boolean isFirstRouteSearchSuccess () {
        return isFirstRouteSearchSuccess;
    }

    public void setStrokeStart () {
        isStrokeStarted = true;
    }

    /**
     * 路线规划（单点）
     */
    public void queryRoute (double mLocationLat, double mLocationLng, double naviLat, double naviLng) {
        // Stopping any running navigation first keeps the old route from being followed while a
        // new one is computed.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
        //出发点坐标
        mStartNaviLatlng = new NaviLatLng(mLocationLat, mLocationLng);
        //目的地坐标
        mEndNaviLatlng = new NaviLatLng(naviLat, naviLng);

        mStartNaviList.clear();
        mEndNaviList.clear();
        mStartNaviList.add(mStartNaviLatlng);
        mEndNaviList.add(mEndNaviLatlng);
        if (mAMapNavi != null) {
            // A true return only means the request was accepted; the route itself arrives in
            // onCalculateRouteSuccess or onCalculateRouteFailure. If initMapNavi has not run, the
            // points are stored but nothing is calculated and no toast appears.
            boolean isSuccess =  mAMapNavi.calculateDriveRoute(mStartNaviList, mEndNaviList, null, 2);
            if (!isSuccess) {
                ToastSingleUtil.showShort(mView.getApplicationContext(),"路线计算失败");
            }
        }
    }

    /**
     * 路径规划
     */
    public void routeSearch (double mLocationLat, double mLocationLng, double targetLat, double targetLng) {
        // Stored in the field so that OrderRouteSearchListener can build an identical query when
        // it retries; mRouteSearch comes from initMapNavi, which must run first.
        mRouteSerachFromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mLocationLat, mLocationLng),           //出发点
                new LatLonPoint(targetLat, targetLng));           //目的地

        //第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(mRouteSerachFromAndTo, 2, null, null, "");

        //异步计算路径
        mRouteSearch.calculateDriveRouteAsyn(query);
    }



    /**
     * Speaks the given text through the TTS singleton set up by initTts.
     */
    public void aboutToArriveDestination(String text) {
        mTtsManager.startSpeaking(text);
    }


    /**
     * 销毁
     */
    public void destoryNavi() {
        // The null check turns a second call into a no-op, because the fields are cleared at the
        // end.
        if(mAMapNavi != null){
            //移除 AMapNaviListener 对象
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            //停止 GPS （使用 AMapNavi 驱动的 GPS 定位才需要停止）
            mAMapNavi.stopGPS();
            //停止导航、模拟导航
            mAMapNavi.stopNavi();
            //释放导航资源（导航结束后调用）
            mAMapNavi.destroy();

            // Clearing the reference also makes later queryRoute calls skip route calculation
            // until initMapNavi runs again.
            mAMapNavi = null;
            mNaviListener = null;
        }
    }



    @Override
    public void detach () {
        // Navigation is torn down before super.detach, while the listener and the view references
        // are still in place.
        destoryNavi();
        super.detach();
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
        }
        // Releases the step list held since the last successful route calculation.
        if (mNaviSteps != null) {
            mNaviSteps.clear();
            mNaviSteps = null;
        }
    }

    /**
     * Receives the navigation engine's callbacks; only location change, route success or failure
     * and navigation-info updates do work, and the other overrides are empty.
     */
    private class OrderDetailAMapNaviListener implements AMapNaviListener{
        @Override
        public void onInitNaviFailure() {
            LUtil.e();
        }

        @Override
        public void onInitNaviSuccess() {
            LUtil.e();
        }

        @Override
        public void onStartNavi(int i) {}

        @Override
        public void onTrafficStatusUpdate() {}

        /**
         * GPS定位信息改变监听
         * @param location
         */
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            //isMatchNaviPath() 是否匹配导航路线
            if(mNaviLocationChangeTimes < 5){
                // The first five callbacks only raise the counter, so sampling starts with the
                // sixth; the counter is never reset, so this warm-up happens once per presenter.
                mNaviLocationChangeTimes ++;
            } else {
                //收集四个定位数据
                if (mNaviGpsPoints.size() < 4){
                    // Each sample stores the location with the device's wall-clock time in
                    // milliseconds, which is used later to turn distance into speed.
                    mNaviGpsPoints.add(new GraspLocationBean(location.getCoord().getLatitude(), location.getCoord().getLongitude(), System.currentTimeMillis()));

                    if (mNaviGpsPoints.size() == 4){
                        // If the check passes, the list stays full and no more samples are taken,
                        // so graspLocation is reported only once. If it fails, the oldest sample
                        // is dropped and the next location fills the fourth slot for another
                        // check. Example: callbacks six to nine fill the list; if it is rejected,
                        // callback ten becomes the new fourth point.
                        checkTheEffectivenessOfGPSPoint();
                    }
                }
            }
            // Only locations that the engine has matched to the route move the view's marker, with
            // mode 2; unmatched locations still count toward the sampling above.
            if (location.isMatchNaviPath()){
                mView.onNaviGPSLocationChange(new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()), 2);
            }
        }

        @Override
        public void onGetNavigationText(int i, String s) {}

        @Override
        public void onGetNavigationText(String s) {}

        @Override
        public void onEndEmulatorNavi() {}

        @Override
        public void onArriveDestination() {}

        /**
         * 算路成功
         * @param ints
         */
        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            LUtil.e("算路成功");
            //开始导航
            mAMapNavi.startNavi(NaviType.GPS);

            // startNavi has already run at this point, so returning here for a null path or view
            // still leaves GPS navigation running.
            AMapNaviPath naviPath = mAMapNavi.getNaviPath();
            if (naviPath == null || mView == null) {
                return;
            }

            // Reports the route's start point with mode 1, which differs from the mode 2 used for
            // matched GPS locations.
            mView.onNaviGPSLocationChange(new LatLng(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude()), 1);

            // The start and end icons are set only when the overlay is created; later routes reuse
            // it, and the old line is removed before the new path is put in.
            if (mRouteOverLay == null) {
                mRouteOverLay = new RouteOverLay(mView.getMap(), naviPath, mView);
                mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.starting_point));
                mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.end_point));
            } else {
                mRouteOverLay.removeFromMap();
                mRouteOverLay.setAMapNaviPath(naviPath);
            }
            mRouteOverLay.addToMap();

            // The camera move waits one second, and the view and map are checked again inside the
            // Runnable because the screen may be gone by then. The zoom is three levels below the
            // map's maximum; for example, a maximum of 20 gives 17.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null && mView.getMap() != null) {
                        mView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude()), mView.getMap().getMaxZoomLevel() - 3));
                    }
                }
            }, 1000);

            // The steps must be stored before changeBearing, which reads mNaviSteps; the starting
            // bearing follows the first link of the first step.
            mNaviSteps = naviPath.getSteps();
            changeBearing(0,0);

            isFirstRouteSearchSuccess = true;
        }

        /**
         * 算路失败
         * @param i
         */
        @Override
        public void onCalculateRouteFailure(int i) {
            LUtil.e("导航算路失败");
            // The failure is passed to the view; nothing is retried here, unlike the RouteSearch
            // failure path.
            mView.onCalculateRouteFailure();
        }

        @Override
        public void onReCalculateRouteForYaw() {}

        @Override
        public void onReCalculateRouteForTrafficJam() {}

        @Override
        public void onArrivedWayPoint(int i) {}

        @Override
        public void onGpsOpenStatus(boolean b) {}

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {}

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {}

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {}

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            // Remaining distance and time go to the view on every update, but the bearing is
            // recomputed only when the step or link index changes. A new step also takes its link
            // index from the same update, so both indexes stay consistent for changeBearing.
            if (mView != null) {
                mView.onDriveRouteSearchedSuccess(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
                if (mCurStepIndex != naviInfo.getCurStep()){
                    mCurStepIndex = naviInfo.getCurStep();
                    mCurLinkIndex = naviInfo.getCurLink();
                    changeBearing(mCurStepIndex, mCurLinkIndex);
                } else {
                    if (mCurLinkIndex != naviInfo.getCurLink()){
                        mCurLinkIndex = naviInfo.getCurLink();
                        changeBearing(mCurStepIndex, mCurLinkIndex);
                    }
                }
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {}

        @Override
        public void hideCross() {}

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {}

        @Override
        public void hideLaneInfo() {}

        @Override
        public void notifyParallelRoad(int i) {}

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {}

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {}

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {}

        @Override
        public void onPlayRing(int i) {}
    }

    /**
     * For each later sample i, the straight-line distance in metres from sample 0 is multiplied by
     * 1000 and divided by the elapsed milliseconds, which gives metres per second. Example: 300 m
     * over 5000 ms gives 300*1000/5000 = 60, which is above 40, so the set is rejected; 100 m over
     * 5000 ms gives 20 and passes.
     */
    private void checkTheEffectivenessOfGPSPoint () {
        boolean isEffective = true;
        for (int i = 1, size = mNaviGpsPoints.size(); i < size; i++){
            // The division is in float: equal timestamps give Infinity for a nonzero distance,
            // which is rejected, or NaN for a zero distance, which passes the comparison.
            float conversionSpeed = AMapUtils.calculateLineDistance(new LatLng(mNaviGpsPoints.get(0).getmNaviLat(), mNaviGpsPoints.get(0).getmNaviLon()), new LatLng(mNaviGpsPoints.get(i).getmNaviLat(), mNaviGpsPoints.get(i).getmNaviLon())) * 1000 / (mNaviGpsPoints.get(i).getmNaviTime() - mNaviGpsPoints.get(0).getmNaviTime());
            LUtil.e("speed = " + conversionSpeed);
            if (conversionSpeed > 40){
                isEffective = false;
                break;
            }
        }
        // When the check passes, only the oldest sample's position and time go to the view; when
        // it fails, the oldest sample is removed so the window slides forward by one location.
        if (isEffective){
            mView.graspLocation(mNaviGpsPoints.get(0).getmNaviLat(), mNaviGpsPoints.get(0).getmNaviLon(), mNaviGpsPoints.get(0).getmNaviTime());
        } else {
            mNaviGpsPoints.remove(0);
        }
    }

    /**
     * Handles RouteSearch answers; only drive results are acted on, and the other overrides are
     * empty.
     */
    private class OrderRouteSearchListener implements RouteSearch.OnRouteSearchListener{

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {}

        /**
         * 路径规划结果回调
         * @param driveRouteResult
         * @param errorCode
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
            } else {
                //failed
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry waits one second and rebuilds the query from the saved
                        // endpoints. A failed retry schedules another, so retries repeat until a
                        // search succeeds or mView or the saved endpoints are null.
                        if (mRouteSerachFromAndTo != null && mView != null) {
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(mRouteSerachFromAndTo, 2, null, null, "");
                            mRouteSearch.calculateDriveRouteAsyn(query);
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {}

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {}
    }

    /**
     * 修改地图角度为司机面向地图的方向
     */
    private void changeBearing(int curStepIndex, int curLinkIndex) {
        // Looks up the coordinates of the given link; the indexes must lie within mNaviSteps and
        // that step's links. The bearing uses only the first and last point, so a curved link is
        // reduced to its end-to-end direction.
        List<NaviLatLng> naviLatLngList = mNaviSteps.get(curStepIndex).getLinks().get(curLinkIndex).getCoords();
        mView.getMap().animateCamera(CameraUpdateFactory.changeBearing(getRotate(new LatLng(naviLatLngList.get(0).getLatitude(), naviLatLngList.get(0).getLongitude()), new LatLng(naviLatLngList.get(naviLatLngList.size() - 1).getLatitude(), naviLatLngList.get(naviLatLngList.size() - 1).getLongitude()))));

    }



    // 起点到终点的方位角（度）
    private float getRotate(LatLng start, LatLng end) {
        // atan2(Δlon, Δlat) gives an angle measured clockwise from north on raw degree
        // differences, in the range -180 to 180. Example: an end point due east (Δlat 0, Δlon > 0)
        // gives π/2, which is 90; due south gives π, which is 180.
        return (float) (Math.atan2(end.longitude - start.longitude, end.latitude - start.latitude) / Math.PI * 180);
    }

    /**
     * 获取订单详情
     * @param stroke_id
     */
    public void getOrderDetail (int stroke_id) {
        // uid and token are read from SPUtils with defaults 0 and "". A status of 200 passes the
        // data to the view; any other status shows the server's error_desc, and the stream still
        // completes through onSucceed.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getSpecialPassengerList((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<SpecialPassengerListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SpecialPassengerListBean>() {
                    @Override
                    public void onCompleted () {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError (Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext (SpecialPassengerListBean passengerListBean) {
                        if (passengerListBean.getStatus() == 200){
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 到达乘客出发位置
     * @param orderId
     */
    public void arriveOriginLocation (final int orderId, double mLocationLat, double mLocationLon) {
        // A location of exactly 0,0 is taken to mean the position is not known yet: a toast is
        // shown, and no loading indicator or request starts.
        if (mLocationLat == 0 && mLocationLon == 0){
            ToastSingleUtil.showShort(mView.getApplicationContext(), mView.getString(R.string.getting_location));
            return;
        }
        mView.showLoading();
        // Also sends the stored adcode, which defaults to "" when none is saved; success reaches
        // onArriveOriginLocationSuccess.
        compositeSubscription.add(RideModel.getInstance().arriveSpecialPassengerLocation((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), orderId, mLocationLat, mLocationLon, (String) SPUtils.get(mView, "adcode", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted () {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError (Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext (final BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.onArriveOriginLocationSuccess();
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 车辆到达目的地，并确认到达
     */
    public void NotarizeArrive (int orderId, double mLocationLat, double mLocationLon, String destinationName) {
        // Same 0,0 guard as arriveOriginLocation, so an unknown position never reaches the server.
        if (mLocationLat == 0 && mLocationLon == 0){
            ToastSingleUtil.showShort(mView.getApplicationContext(), mView.getString(R.string.getting_location));
            return;
        }
        mView.showLoading();
        // Also carries destinationName; success reaches onNotarizeArriveSuccess, and any other
        // status is shown as a toast.
        compositeSubscription.add(RideModel.getInstance().notarizeArrive((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), orderId, mLocationLat, mLocationLon, destinationName, (String) SPUtils.get(mView, "adcode", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted () {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError (Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext (BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.onNotarizeArriveSuccess();
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 到达终点
     * @param latitude
     * @param longitude
     * @param orderId
     */
    public void arriveDestinationLocation (double latitude, double longitude, final int orderId, String address){
        // The coordinates are sent as given, with no 0,0 check. A status other than 200 toasts the
        // server's error_desc.
        mView.showLoading();
        // In this request latitude and longitude come before orderId, unlike the other arrival
        // requests.
        compositeSubscription.add(RideModel.getInstance().arriveSpecialDestinationLocation((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), latitude, longitude, orderId, address, (String) SPUtils.get(mView, "adcode", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted () {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError (Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext (BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.onArriveDestinationLocationSuccess();
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }
}
