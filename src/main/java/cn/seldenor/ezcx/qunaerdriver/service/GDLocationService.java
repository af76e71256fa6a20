/*
 * Tracks the device location while the service runs. onCreate starts GDLocationUtil with
 * GlobalLocationListener, and each successful fix is saved to shared preferences and starts a
 * district lookup for the adcode. When App has a user bean and mWsLocationBean, the fix is queued
 * for a Redis push, and when the car status is 1 it is uploaded to AMap nearby search. Pushes run
 * one by one on a single-thread executor, which also runs the lazily opened Jedis connection's
 * close queued by quitRedis, so the close follows any pending pushes. Failed fixes with error code
 * 12 lead to a toast about permission or GPS.
 */
package cn.seldenor.ezcx.qunaerdriver.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.model.entity.JedisBean;
import cn.seldenor.ezcx.client.apublic.utils.GDLocationUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.EasyPermissions;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.google.gson.Gson;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;

public class GDLocationService extends Service {

    private GDLocationUtil mGDLocationUtil;
    /**
     * Last successful fix, rebuilt on each one and used for the nearby-search upload.
     */
    LatLonPoint latLonPoint;
    /**
     * Read and written only inside tasks run on mScheduledExecutorService.
     */
    private Jedis mJedis;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Reused between pushes: cleared and refilled with the JSON of each fix.
     */
    private StringBuilder mLocationBuilder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new GlobalLocationListener());
        mGDLocationUtil.setLocationOptions(3000, true, false);
        mGDLocationUtil.startLocation();
    }

    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        boolean isEnabled;
        // LOCATION_MODE exists from API 19 (KitKat). Older versions only offer the
        // allowed-providers string, where any non-empty value counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // A missing setting counts as location off.
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            // 仅高精度模式视为已开启
            isEnabled = locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }
        return isEnabled;
    }

    public boolean checkGPS() {
        boolean flag = true;
        if (!isLocationEnabled()) {
            flag = false;
            // Returns false straight away. A service has no window for a dialog, so the notice is
            // a toast, as for missing permissions.
            ToastSingleUtil.showShort(this, "当前未打开GPS定位功能，可能会影响系统功能");
        }
        return flag;
    }

    /**
     * 定位回调
     */
    public class GlobalLocationListener implements AMapLocationListener {

        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null fixes are ignored entirely, with no error path.
            if (aMapLocation != null&&getApplicationContext()!=null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Latitude and longitude are stored as strings by appending an empty string.
                    SPUtils.put(getApplicationContext(), "lon", aMapLocation.getLongitude() + "");
                    SPUtils.put(getApplicationContext(),"address",aMapLocation.getAddress());
                    SPUtils.put(getApplicationContext(), "lat", aMapLocation.getLatitude() + "");
                    SPUtils.put(getApplicationContext(), "city", aMapLocation.getCity());
                    SPUtils.put(getApplicationContext(), "citycode", aMapLocation.getCityCode());
                    // Every successful fix starts a new district search, so the stored adcode
                    // follows the latest city code.
                    GetADcode(aMapLocation.getCityCode());
                    latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    if (App.getUserBean() != null && App.mWsLocationBean != null) {
                        uploadRedisData(aMapLocation);
                    }
                    if (App.getUserBean() != null && App.getUserBean().getCar_status().getStasus() == 1) {
                        UploadInfo info = new UploadInfo();
                        info.setCoordType(1);
                        info.setPoint(latLonPoint);
                        // The nearby-search user ID joins the user ID and service type with a
                        // hyphen: user 42 with service type 11 gives "42-11".
                        info.setUserID(Integer.toString(App.getUserBean().getId())+"-"+App.getUserBean().getCar_status().getService_type());
                        NearbySearch.getInstance(getApplicationContext()).uploadNearbyInfoAsyn(info);
                    }
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Only error code 12 gets a notice. When hasPermissions reports the two
                    // location permissions as not granted, a toast is shown; otherwise the GPS
                    // check runs and may show its own toast.
                    if (aMapLocation.getErrorCode() == 12) {
                        String[] mPerms = {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        };
                        if (!EasyPermissions.hasPermissions(GDLocationService.this, mPerms)) {
                            ToastSingleUtil.showShort(GDLocationService.this, "请开启定位权限");
                        } else {
                            // The body is empty; checkGPS is called for the toast it may show.
                            if (checkGPS()) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the single-thread executor on first use, so pushes run off the location callback in
     * the order fixes arrive.
     */
    private void uploadRedisData(AMapLocation aMapLocation) {
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        mScheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                push(aMapLocation);
            }
        });
    }

    private void push(AMapLocation aMapLocation) {
        if (mLocationBuilder == null) {
            mLocationBuilder = new StringBuilder();
        }

        JedisBean bean= new JedisBean();
        bean.setCityCode(aMapLocation.getCityCode());
        bean.setLat(aMapLocation.getLatitude());
        bean.setLon(aMapLocation.getLongitude());
        // String concatenation turns any null part into the text "null" in the address.
        bean.setAddress(aMapLocation.getProvince()+aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getPoiName());
        // Seconds since the epoch, truncated: 5,999 ms gives "5".
        bean.setTimestamp(Long.toString(System.currentTimeMillis()/1000));
        mLocationBuilder.delete(0, mLocationBuilder.length());

        Gson gson=new Gson();
        mLocationBuilder.append(gson.toJson(bean));
        // Connects lazily, using database 1. Until a numeric redis_port is in preferences, mJedis
        // stays null and fixes are not sent. A failed connect is handled like a failed push.
        try {
            if (mJedis == null) {
                String host = (String) SPUtils.get(getApplicationContext(), "redis_host", "");
                String port = (String) SPUtils.get(getApplicationContext(), "redis_port", "");
                String auth = "YOUR_REDIS_PASSWORD";
                // A port such as "6379" connects. An empty value or one like "63a" leaves mJedis
                // null, and this check repeats on the next push.
                if (!TextUtils.isEmpty(port)) {
                    if (TextUtils.isDigitsOnly(port)) {
                        mJedis = new Jedis(host, Integer.parseInt(port));
                        mJedis.auth(auth);
                        mJedis.select(1);
                    }
                }
            }

            if (mJedis != null) {
                // If the connection is not open, this fix is dropped without an error.
                if (mJedis.isConnected()) {
                    String prefix = (String) SPUtils.get(getApplicationContext(), "redis_perfix", "");
                    // The key is the stored prefix plus "supervisory_" and the user ID: prefix
                    // "app:" and user 42 give "app:supervisory_42".
                    String KEY_MASTER_FREAMWORK = prefix + "supervisory_"+App.getUserBean().getId();
                    // RPUSH appends, so the list keeps fixes in the order they were sent. The
                    // expiry below is reset on every push, counting from the latest fix.
                    mJedis.rpush(KEY_MASTER_FREAMWORK, mLocationBuilder.toString());
                    //设置缓存过期时间，24个小时无效
                    mJedis.expire(KEY_MASTER_FREAMWORK, 24*60*60);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a connect or auth error, closes the connection, so the
            // next push opens a fresh one.
            quitRedis();
        }

    }

    /**
     * Does nothing when no executor exists. Otherwise the close is queued behind any pending
     * pushes on the same thread that uses mJedis.
     */
    private void quitRedis() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mJedis != null) {
                        // QUIT first: after close it would connect again. mJedis is cleared even
                        // when QUIT fails on a broken connection.
                        try {
                            mJedis.quit();
                        } finally {
                            mJedis.close();
                            mJedis = null;
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        if (mScheduledExecutorService != null) {
            // Pushes still queued run, then the queued close, then the thread ends.
            quitRedis();
            mScheduledExecutorService.shutdown();
            // Cleared so a later uploadRedisData call builds a new executor rather than calling
            // execute on a shut-down one, which would be rejected.
            mScheduledExecutorService = null;
        }
    }

    /**
     * Looks up the district for a city code asynchronously and stores the first result's adcode
     * under "adcode"; errors leave the old value.
     */
    private void GetADcode(String citycode) {
        DistrictSearch search = new DistrictSearch(getApplicationContext());
        DistrictSearchQuery query = new DistrictSearchQuery();
        //行政区域查询条件
        query.setKeywords(citycode);
        //设置查询行政区域为请求参数
        search.setQuery(query);
        //异步搜索行政区域
        search.searchDistrictAsyn();
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
                    String Adcode = districtResult.getDistrict().get(0).getAdcode();
                    SPUtils.put(getApplicationContext(), "adcode", Adcode);
                }
            }
        });
    }

}
