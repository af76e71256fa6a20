/*
 * Holds one AMap location client built on the application context. Callers set a listener and
 * options, call startLocation and finish with destroy. After destroy the client field is null, so
 * the other methods must not be called.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位的封装：设置监听和参数后 startLocation，用完 destroy。
 */
public class GDLocationUtil {
    private AMapLocationClient mLocationClient;

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * @param interval     定位间隔（毫秒）
     * @param needAddress  是否返回地址信息（城市、区县、详细地址）
     * @param onceLocation 是否只定位一次
     */
    public void setLocationOptions(long interval, boolean needAddress, boolean onceLocation) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode combines GPS and network positioning.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(interval);
        option.setNeedAddress(needAddress);
        option.setOnceLocation(onceLocation);
        // With the cache turned off, each fix is newly obtained instead of reused from an earlier
        // result.
        option.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(option);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void destroy() {
        // The null check lets destroy be called more than once.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
