/*
 * Wraps one shared AMap GeoFenceClient in a lazily created singleton. initGeoFenceClient must run
 * first: it builds the client, sets it to fire only on entry and routes fence events to a
 * PendingIntent broadcast with GEOFENCE_BROADCAST_ACTION. Until then, every add and remove method
 * does nothing. The results of fence creation are only written to the log.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;

import java.util.List;

/**
 * 高德地理围栏：进入围栏时广播 GEOFENCE_BROADCAST_ACTION（extras: event, customId, fenceid, fence）
 */
public class GDGeoFenceUtil {
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private static GDGeoFenceUtil mInstance;
    private GeoFenceClient mGeoFenceClient;

    private GDGeoFenceUtil() {
    }

    public static GDGeoFenceUtil getInstance() {
        // Checks once without the lock and again inside it, so concurrent first calls still create
        // a single instance.
        if (mInstance == null) {
            synchronized (GDGeoFenceUtil.class) {
                if (mInstance == null) {
                    mInstance = new GDGeoFenceUtil();
                }
            }
        }
        return mInstance;
    }

    public void initGeoFenceClient(Context context) {
        // Later calls keep the first client, so calling again with another context changes
        // nothing.
        if (mGeoFenceClient == null) {
            // The application context stops the client from holding on to a short-lived Activity.
            mGeoFenceClient = new GeoFenceClient(context.getApplicationContext());
            //进入围栏时触发
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
            mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
            mGeoFenceClient.setGeoFenceListener(new GeoFenceListener() {
                @Override
                public void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId) {
                    if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
                        LUtil.e("添加围栏成功 " + customId);
                    } else {
                        LUtil.e("添加围栏失败 " + customId + " : " + errorCode);
                    }
                }
            });
        }
    }

    /**
     * 添加圆形围栏
     */
    public void addGeoFence(double lat, double lng, float radius, String customId) {
        if (mGeoFenceClient != null) {
            // DPoint takes latitude first, then longitude.
            mGeoFenceClient.addGeoFence(new DPoint(lat, lng), radius, customId);
        }
    }

    /**
     * 移除自定义ID为 customId 的围栏
     */
    public void removeGeoFence(String customId) {
        if (mGeoFenceClient != null) {
            for (GeoFence fence : mGeoFenceClient.getAllGeoFence()) {
                // Removes every fence whose id matches; a null customId matches none, because
                // equals(null) is false.
                if (fence.getCustomId() != null && fence.getCustomId().equals(customId)) {
                    mGeoFenceClient.removeGeoFence(fence);
                }
            }
        }
    }

    public void removeGeoFence(GeoFence fence) {
        if (mGeoFenceClient != null && fence != null) {
            mGeoFenceClient.removeGeoFence(fence);
        }
    }

    /**
     * 移除全部围栏
     */
    public void removeGeoFence() {
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
    }
}
