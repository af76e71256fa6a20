// Stand-in for the AMap search SDK's district search: finds the keyword in the stand-in's
// PlaceTable. A city name, city code or city adcode gives the city (its adcode is the district
// code with the last two digits zeroed); a district name or adcode gives the district. The answer
// comes on the main looper, so a listener set after searchDistrictAsyn still gets it.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.PlaceTable;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(search(q));
                }
            }
        });
    }

    private static DistrictResult search(DistrictSearchQuery q) {
        ArrayList<DistrictItem> items = new ArrayList<>();
        String keyword = q == null || q.getKeywords() == null ? "" : q.getKeywords().trim();
        if (keyword.isEmpty()) {
            return new DistrictResult(q, items, new AMapException(AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, "无效的参数"));
        }
        ArrayList<String> seen = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            DistrictItem item = null;
            if (!keyword.equals(place.adCode) && PlaceTable.inCity(place, keyword)) {
                item = new DistrictItem(place.city, place.cityAdCode(), "city");
            } else if (keyword.equals(place.district) || keyword.equals(place.adCode)) {
                item = new DistrictItem(place.district, place.adCode, "district");
            }
            if (item != null && !seen.contains(item.getAdcode())) {
                seen.add(item.getAdcode());
                items.add(item);
            }
        }
        AMapException result = items.isEmpty()
                ? new AMapException(AMapException.CODE_AMAP_NO_RESULT, "无结果")
                : new AMapException(AMapException.CODE_AMAP_SUCCESS, "success");
        return new DistrictResult(q, items, result);
    }
}
