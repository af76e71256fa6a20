/*
 * Driving navigation screen that picks its title from the status extra and starts GPS guidance
 * once a route is found. Control runs in a fixed order: the engine reports it is ready, a driving
 * route is requested, and guidance starts as soon as a route is calculated. The map view, the
 * navigation engine and the start, end and waypoint lists all come from the base class. Each
 * progress update becomes distance and time text that is sent out as a broadcast.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviInfo;

public class NavigateActivity extends BaseNavigateActivity {
    /**
     * Opens the screen for a result with the given request code. context must be an Activity, or
     * the cast throws ClassCastException. A status of 1 gives the to_take_passenger title; any
     * other value gives to_send_passenger.
     */
    public static void actionStart(Context context, double originLat, double originLng, double destinationLat, double destinationLng, int status, int requestCode) {
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra("originLat", originLat);
        intent.putExtra("originLng", originLng);
        intent.putExtra("destinationLat", destinationLat);
        intent.putExtra("destinationLng", destinationLng);
        intent.putExtra("status", status);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private HeadLayout mHeadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Setting the result up front means the caller gets RESULT_OK however the screen is left.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_eb_navigate);
        mHeadLayout = findViewById(R.id.hl_head);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mHeadLayout.setTitle(getIntent().getIntExtra("status", 1) == 1 ? getString(R.string.to_take_passenger) : getString(R.string.to_send_passenger));
    }

    @Override
    public void onInitNaviSuccess() {
        LUtil.e();
        // 计算路线
        int strategy = 0;
        // If strategyConvert throws, strategy stays 0 and the route is still requested with that
        // value.
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LUtil.e("strategy = " + strategy);
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        LUtil.e();
        // 线路计算成功，开始导航
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // 发送广播消息
        float distance = naviInfo.getPathRetainDistance();
        int duration = naviInfo.getPathRetainTime();
        LUtil.e("**mdistance111===**" + distance + "**mduration111===**" + duration);
        String distanceText;
        // Distances of 1000 or more are shown in kilometres: 2500 is passed through
        // BigDecimalUtil.div by 1000 and then the kilometer text is appended. A value such as 850
        // stays as 850.0 followed by the mi text.
        if (distance >= 1000) {
            distanceText = BigDecimalUtil.div(distance, 1000) + getString(R.string.kilometer);
        } else {
            distanceText = distance + getString(R.string.mi);
        }
        // Integer division drops the leftover seconds. 125 shows as 2 plus the minute text, while
        // 45, whose quotient is 0, shows as 45 plus the seconds text.
        String durationText = duration / 60 > 0 ? duration / 60 + getString(R.string.minute) : duration + getString(R.string.miao);
        Intent intent = new Intent("cn.seldenor.yunda.master.NAVIGATE_INFO_UPDATE");
        intent.putExtra("distance", distanceText);
        intent.putExtra("duration", durationText);
        sendBroadcast(intent);
    }

}
