/*
 * Wraps connection settings under data. The nested bean has only getters, so callers read host,
 * port and prefix values but never change them.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 长连接和 redis 的配置；端口按字符串保存，读的地方都转成 String。
 */
public class ConfigEntity extends BaseBean {
    /**
     * Has no initializer, so getData() returns null whenever nothing has filled it; check it
     * before reading any setting.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String redis_host;
        private String redis_port;
        private String wokerman_host;
        private String wokerman_port;
        private String redis_perfix;

        public String getRedis_host() {
            return redis_host;
        }

        public String getRedis_port() {
            return redis_port;
        }

        public String getWokerman_host() {
            return wokerman_host;
        }

        public String getWokerman_port() {
            return wokerman_port;
        }

        public String getRedis_perfix() {
            return redis_perfix;
        }
    }
}
