/*
 * Outgoing request that WebSocketService2 receives through EventBus and turns into JSON with Gson,
 * so the field names are the wire keys. Nothing reads the values back in Java.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 发给长连接的派单请求。
 */
public class SendOrdersBean {
    private String method;
    private ContentBean content;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private int uid;
        private String token;
        /**
         * Coordinates are strings here, whereas GetPriceBean sends doubles, so the server receives
         * quoted values from this request.
         */
        private String lat;
        private String lon;
        private int type;
        /**
         * Both bounds are longs serialized as plain numbers; an unset bound goes out as 0.
         */
        private long start_time;
        private long end_time;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }
}
