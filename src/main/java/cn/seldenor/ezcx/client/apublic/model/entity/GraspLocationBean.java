/*
 * Immutable point pairing a navigation latitude and longitude with a time value. The constructor
 * fixes all three, and only getters follow.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 导航纠偏用的一个定位点。
 */
public class GraspLocationBean {
    private double mNaviLat;
    private double mNaviLon;
    private long mNaviTime;

    public GraspLocationBean(double mNaviLat, double mNaviLon, long mNaviTime) {
        this.mNaviLat = mNaviLat;
        this.mNaviLon = mNaviLon;
        this.mNaviTime = mNaviTime;
    }

    public double getmNaviLat() {
        return mNaviLat;
    }

    public double getmNaviLon() {
        return mNaviLon;
    }

    public long getmNaviTime() {
        return mNaviTime;
    }
}
