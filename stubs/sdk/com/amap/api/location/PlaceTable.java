// Part of the AMap stand-in (location, POI, district search): the small table of places that
// stands in for AMap's address and POI data. Location fixes take their city, district and address
// from the nearest place; POI and district search look in this table.
package com.amap.api.location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {
    /** A fix farther than this from every place gets no address. */
    public static final double MAX_ADDRESS_DISTANCE = 100000;

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final double latitude;
        public final double longitude;

        public Place(String name, String address, String province, String city, String cityCode,
                     String district, String adCode, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.adCode = adCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Adcode of the place's city: the district code with its last two digits zeroed. */
        public String cityAdCode() {
            return adCode.substring(0, 4) + "00";
        }

        /** Full address, e.g. 北京市朝阳区工人体育场北路. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + address;
        }
    }

    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("工人体育场", "工人体育场北路", "北京市", "北京市", "010", "朝阳区", "110105", 39.9219, 116.4436),
            new Place("国贸大厦", "建国门外大街1号", "北京市", "北京市", "010", "朝阳区", "110105", 39.9087, 116.4605),
            new Place("王府井百货大楼", "王府井大街255号", "北京市", "北京市", "010", "东城区", "110101", 39.9149, 116.4109),
            new Place("西单商场", "西单北大街120号", "北京市", "北京市", "010", "西城区", "110102", 39.9130, 116.3745),
            new Place("中关村广场", "中关村大街27号", "北京市", "北京市", "010", "海淀区", "110108", 39.9834, 116.3160),
            new Place("北京西站", "莲花池东路118号", "北京市", "北京市", "010", "丰台区", "110106", 39.8946, 116.3220),
            new Place("首都国际机场", "首都机场路", "北京市", "北京市", "010", "顺义区", "110113", 40.0799, 116.6031),
            new Place("东方明珠", "世纪大道1号", "上海市", "上海市", "021", "浦东新区", "310115", 31.2397, 121.4998),
            new Place("人民广场", "人民大道120号", "上海市", "上海市", "021", "黄浦区", "310101", 31.2317, 121.4726),
            new Place("上海虹桥站", "申贵路1500号", "上海市", "上海市", "021", "闵行区", "310112", 31.1940, 121.3203),
            new Place("天河城", "天河路208号", "广东省", "广州市", "020", "天河区", "440106", 23.1320, 113.3270),
            new Place("北京路步行街", "北京路", "广东省", "广州市", "020", "越秀区", "440104", 23.1253, 113.2695),
            new Place("广州南站", "石壁街道南站北路", "广东省", "广州市", "020", "番禺区", "440113", 22.9886, 113.2690),
            new Place("深圳市民中心", "福中三路", "广东省", "深圳市", "0755", "福田区", "440304", 22.5431, 114.0579),
            new Place("深圳湾公园", "滨海大道", "广东省", "深圳市", "0755", "南山区", "440305", 22.5040, 113.9460),
            new Place("西湖文化广场", "环城北路", "浙江省", "杭州市", "0571", "拱墅区", "330105", 30.2766, 120.1640),
            new Place("杭州东站", "天城路1号", "浙江省", "杭州市", "0571", "上城区", "330102", 30.2906, 120.2127)
    ));

    private PlaceTable() {
    }

    public static List<Place> all() {
        return PLACES;
    }

    /** The nearest place within MAX_ADDRESS_DISTANCE metres, or null. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = MAX_ADDRESS_DISTANCE;
        for (Place place : PLACES) {
            double d = com.amap.api.maps.AMapUtils.distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** True if the city argument (name with or without 市, city code or adcode) names the place's city. */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        String shortName = place.city.endsWith("市") ? place.city.substring(0, place.city.length() - 1) : place.city;
        return city.equals(place.city) || city.equals(shortName) || city.equals(place.cityCode)
                || city.equals(place.cityAdCode()) || city.equals(place.adCode);
    }

    /** Places whose name or address holds the keyword, in table order. */
    public static List<Place> search(String keyword, String city, boolean cityLimit) {
        List<Place> result = new ArrayList<>();
        for (Place place : PLACES) {
            if ((place.name.contains(keyword) || place.address.contains(keyword) || place.district.contains(keyword))
                    && (!cityLimit || inCity(place, city))) {
                result.add(place);
            }
        }
        return result;
    }
}
