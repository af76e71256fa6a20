/*
 * Outgoing request built through setters only. WebSocketService serializes it with Gson, so the
 * field names here become the JSON keys.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 发给长连接的订单状态 / 计价请求。
 */
public class GetPriceBean {
    /**
     * Separate from content.uid; both must be set, since nothing copies one into the other.
     */
    private int uid;
    /**
     * Gson skips null fields by default, so an unset method, type or deviceno is left out of the
     * message entirely.
     */
    private String method;
    private String type;
    private String deviceno;
    private ContentBean content;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private int uid;
        private String token;
        private int order_id;
        private String area_code;
        /**
         * Primitive fields always serialize, so an unset distance or coordinate goes out as 0
         * rather than being omitted.
         */
        private int distance;
        private double lat;
        private double lon;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
