// Stand-in for the AMap search SDK's POI search: looks the keyword up (a substring of a place's
// name, address or district) in the stand-in's PlaceTable, optionally within the query's city,
// and answers on the main looper with code 1000 and the requested page (page numbers from 0).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.PlaceTable;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (q == null || q.getQueryString() == null || q.getQueryString().trim().isEmpty()) {
                    listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                // The query's category is never passed on, so it does not narrow the results here.
                // In the AMap SDK it restricts the POI types searched; here only the keyword, city
                // and city limit count.
                List<PlaceTable.Place> found = PlaceTable.search(q.getQueryString().trim(), q.getCity(), q.getCityLimit());
                int size = Math.max(1, q.getPageSize());
                ArrayList<PoiItem> page = new ArrayList<>();
                for (int i = q.getPageNum() * size; i < found.size() && i < (q.getPageNum() + 1) * size; i++) {
                    page.add(toPoiItem(found.get(i)));
                }
                listener.onPoiSearched(new PoiResult(q, page, (found.size() + size - 1) / size), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static PoiItem toPoiItem(PlaceTable.Place place) {
        PoiItem item = new PoiItem(place.adCode + "-" + PlaceTable.all().indexOf(place),
                new LatLonPoint(place.latitude, place.longitude), place.name, place.address);
        item.setProvinceName(place.province);
        item.setCityName(place.city);
        item.setCityCode(place.cityCode);
        item.setAdName(place.district);
        item.setAdCode(place.adCode);
        return item;
    }
}
