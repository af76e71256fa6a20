// Stand-in for the AMap nearby service: keeps, per user id, the last position uploaded, in
// memory for the life of the process (the "server" side outlives destroy()).
package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;
import java.util.Map;

public class NearbySearch {
    private static final Map<String, UploadInfo> UPLOADED = new HashMap<>();
    private static NearbySearch instance;

    private String userID;

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void uploadNearbyInfoAsyn(UploadInfo info) {
        if (info == null || info.getUserID() == null || info.getPoint() == null) {
            return;
        }
        UploadInfo copy = new UploadInfo();
        copy.setCoordType(info.getCoordType());
        copy.setPoint(new LatLonPoint(info.getPoint().getLatitude(), info.getPoint().getLongitude()));
        copy.setUserID(info.getUserID());
        synchronized (UPLOADED) {
            UPLOADED.put(info.getUserID(), copy);
        }
    }

    /** Removes the position of the user set by setUserID. */
    public void clearUserInfoAsyn() {
        synchronized (UPLOADED) {
            UPLOADED.remove(userID);
        }
    }

    /** The last position uploaded for a user id, or null. */
    public static UploadInfo getUploadInfo(String userID) {
        synchronized (UPLOADED) {
            return UPLOADED.get(userID);
        }
    }
}
