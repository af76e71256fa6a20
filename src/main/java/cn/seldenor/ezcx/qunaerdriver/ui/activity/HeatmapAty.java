/*
 * Shows an AMap map with a marker at the device's current position and a heat map layer. onCreate
 * finds the MapView, starts location updates through GDLocationUtil and asks the presenter for
 * heat map points. Location fixes reach GlobalLocationListener, which moves one marker and the
 * camera. The presenter hands points back to onGetLngListSuccess, which builds a
 * HeatmapTileProvider overlay from them. The activity's lifecycle calls are forwarded to the
 * MapView, as the AMap SDK requires.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.os.Bundle;
import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.utils.GDLocationUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.HeatmapPresenter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class HeatmapAty extends BaseActivity<HeatmapAty, HeatmapPresenter> {

    /**
     * Looked up with findViewById in onCreate, so it is null until then; the lifecycle forwards
     * below rely on onCreate having run.
     */
    MapView mMapView;

    /*地图操作类*/
    private AMap aMap;

    /*定位辅助类*/
    private GDLocationUtil mGDLocationUtil;

    /*当前位置经纬度*/
    private double mCurrentLantitude = 0.0d;
    /**
     * Both coordinates stay 0.0 until the first successful fix; only the location listener writes
     * them.
     */
    private double mCurrentLongitude = 0.0d;

    /**
     * 当前位置标记
     */
    private Marker mMarker;

    /**
     * Points are appended on every onGetLngListSuccess call and never cleared, so a later call
     * builds its overlay from earlier points as well.
     */
    List<LatLng> latLngs = new ArrayList<>();
    @Override
    protected HeatmapPresenter initPresenter() {
        return new HeatmapPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_heatmap;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView)findViewById(R.id.map);
        // The saved state is passed so the map can restore itself, and this must run before getMap
        // is used.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // A negative bottom margin pushes the logo below the visible map edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new GlobalLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        mGDLocationUtil.startLocation();
        // The heat map request does not wait for a location fix; the two results arrive
        // independently.
        mPresenter.getHeatmap();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the location helper after the map stops further callbacks that would call
        // updateLocation on a released map.
        mMapView.onDestroy();
        if(mGDLocationUtil != null){
            mGDLocationUtil.destroy();
        }
    }

    /**
     * 定位回调，更新地图显示
     *
     * @param locationLat 纬度
     * @param locationLng 经度
     */
    private void updateLocation(double locationLat, double locationLng) {
        LatLng latLng = new LatLng(locationLat, locationLng);
        // Only one marker is ever created, on the first fix; later fixes just move it.
        if (mMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_marker2))
                    .title("");
            mMarker = aMap.addMarker(markerOption);
        } else {
            //更新marker地图位置
            mMarker.setPosition(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));// 高德地图自动平滑移动到latLng
        // moveCamera jumps at once to the same point at three levels below the maximum zoom, e.g.
        // level 16 when the maximum is 19.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() -3));//修改地图缩放级别
    }

    /**
     * Each call adds a new tile overlay to the map; overlays from earlier calls are not removed.
     */
    public void onGetLngListSuccess(List<HeatmapBean.DataBean.CoverageBean> heatmap){
        for (int i = 0; i <heatmap.size() ; i++) {
            double lat = heatmap.get(i).getLat();
            double lon = heatmap.get(i).getLng();
            LatLng latLng = new LatLng(lat, lon);
            latLngs.add(latLng);
        }
        // The builder receives the whole accumulated list, so an empty result on the first call
        // produces a provider with no points.
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.data(latLngs);
        HeatmapTileProvider heatmapTileProvider = builder.build();
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(heatmapTileProvider);
        aMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * 定位回调处理类
     */
    public class GlobalLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The null checks skip callbacks that carry no result.
            if (null != aMapLocation && null != getApplicationContext()) {
                //解析定位结果
                if (aMapLocation.getErrorCode() == 0) {
                    // An error code of 0 means the fix succeeded; any other code is only logged,
                    // and the marker and camera stay where they were.
                    mCurrentLantitude = aMapLocation.getLatitude();//获取纬度
                    mCurrentLongitude = aMapLocation.getLongitude();//获取经度
                    updateLocation(mCurrentLantitude, mCurrentLongitude);
                } else {
                    //定位失败,原因请参考官方的errocode对照表
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }

}
