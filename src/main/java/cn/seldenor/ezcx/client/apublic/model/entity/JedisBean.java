/*
 * Mutable point record filled through setters and never read back in Java. Distance, duration and
 * timestamp travel as preformatted strings, while the coordinates stay doubles.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 写入 redis 的一个轨迹点（Gson 序列化，字段名即 JSON 键）。
 */
public class JedisBean {
    private String cityCode;
    private double lat;
    private double lon;
    private String address;
    /**
     * Strings, so the caller decides units and formatting; nothing here converts them.
     */
    private String tvDistance;
    private String tvDuration;
    private String timestamp;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTvDistance(String tvDistance) {
        this.tvDistance = tvDistance;
    }

    public void setTvDuration(String tvDuration) {
        this.tvDuration = tvDuration;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
