// Stand-in for the AMap map SDK's MapView: a plain view holding an AMap model. It draws a flat
// background with the lines and markers placed around the camera target (Web Mercator scale).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
    }

    /**
     * Does nothing here, because the map model exists from construction; the SDK's MapView needs
     * onCreate before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tile overlays such as a heat map are never drawn, and markers are plain dots instead of
        // their icons, unlike the SDK's map.
        CameraPosition camera = map.getCameraPosition();
        paint.setStrokeWidth(6f);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        for (Polyline polyline : map.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] a = toScreen(camera, points.get(i - 1));
                float[] b = toScreen(camera, points.get(i));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() != null) {
                float[] p = toScreen(camera, marker.getPosition());
                canvas.drawCircle(p[0], p[1], 12f, paint);
            }
        }
    }

    private float[] toScreen(CameraPosition camera, LatLng latLng) {
        // Bearing and tilt are ignored, so the drawing is never rotated or tilted as the SDK's map
        // is.
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = (latLng.longitude - camera.target.longitude) / 360 * scale;
        double y = (mercatorY(camera.target.latitude) - mercatorY(latLng.latitude)) / (2 * Math.PI) * scale;
        return new float[]{(float) (getWidth() / 2 + x), (float) (getHeight() / 2 + y)};
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }
}
