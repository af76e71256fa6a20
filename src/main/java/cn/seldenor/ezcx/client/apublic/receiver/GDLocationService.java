/*
 * Runs as a foreground service that requests an AMap location fix every 3 seconds and stores each
 * successful fix in SPUtils. It also forwards each fix to one optional listener. In onCreate it
 * starts location updates and posts the foreground notification. It also loops a raw audio
 * resource until onDestroy stops and releases the location client and the player. Bound clients
 * get the service instance through MyBinder, and they register their listener on that instance.
 */
package cn.seldenor.ezcx.client.apublic.receiver;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

public class GDLocationService extends Service implements AMapLocationListener {

    /**
     * The client is created lazily in startlocation. onDestroy sets it back to null.
     */
    private AMapLocationClient mLocationClient;

    /**
     * This id is used both for startForeground and for the notification that stopForeground(true)
     * removes.
     */
    public static final int NOTIFICATION_ID = 273;
    private MediaPlayer mMediaPlayer;
    private boolean isMakeSureOrigin;
    private double mLocationLat;
    private double mLocationLon;
    private ArrayList<AMapLocation> mLatLngs;
    private ArrayList<Long> mLocationTimes;
    private long mLocationTime;



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MyBinder. Every binder gives back this same service instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder{
        public GDLocationService getService(){
            return GDLocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //坐标过滤相关
        mLatLngs = new ArrayList<>();
        mLocationTimes = new ArrayList<>();
        startlocation();
        // On API 18 and below, an empty Notification is passed. Newer versions build one with a
        // title and the app icon.
        if (Build.VERSION.SDK_INT <= 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("去哪儿专车出行系统正在为您服务")
                    .setSmallIcon(R.mipmap.icon).build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // The novoice resource plays on the music stream and loops until onDestroy stops and
        // releases it.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.novoice);//重新设置要播放的音频
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.start();
    }

    private void startlocation() {
        // The null check stops repeated calls from creating a second client or a second listener
        // registration.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，
            // Device_Sensors是仅设备模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // The interval is 3000 milliseconds, so fixes arrive about every 3 seconds. Turning
            // off the cache makes each fix a fresh reading.
            mLocationOption.setInterval(3000);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        }
    }
    /**
     * Only one listener is held. A later call to setOnLocationChangeListener replaces the earlier
     * one, and passing null turns forwarding off.
     */
    OnMyLocationChangeListener listener;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. Only successful fixes reach the listener
            // and SPUtils.
            if (amapLocation.getErrorCode() == 0) {
                if (listener != null) {
                    // The listener is called before the preferences are written, so while it runs
                    // it still sees the previous fix's values in SPUtils.
                    listener.onLocationChanged(amapLocation);
                }
                // Longitude and latitude are stored as strings by joining them to an empty string.
                // For example, 116.397 is saved as "116.397".
                SPUtils.put(getApplicationContext(),"lon",""+amapLocation.getLongitude());
                SPUtils.put(getApplicationContext(),"lat",""+amapLocation.getLatitude());
                SPUtils.put(getApplicationContext(),"city",amapLocation.getCity());
                SPUtils.put(getApplicationContext(),"citycode",amapLocation.getCityCode());
                Log.e("AmapErr",amapLocation.getLatitude()+": "+ amapLocation.getLongitude());
            } else {
                //定位失败
                Log.e("AmapErr","定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Location is stopped before the client is destroyed. The field is then set to null,
            // so startlocation could build a new client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mMediaPlayer != null) {
            // stop is called only while the player is playing. release is called in every case.
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();

            mMediaPlayer.release();
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    public void setOnLocationChangeListener(OnMyLocationChangeListener listener) {

        this.listener = listener;
    }


    public interface OnMyLocationChangeListener{
        void onLocationChanged(AMapLocation mAmapLocation);
    }

    private boolean isFilter;
    /**
     * This only records the flag in isFilter.
     */
    public void setStartFilter(boolean filter){
        this.isFilter = filter;

    }

    public boolean isMakeSureOrigin() {
        return this.isMakeSureOrigin;
    }
}
