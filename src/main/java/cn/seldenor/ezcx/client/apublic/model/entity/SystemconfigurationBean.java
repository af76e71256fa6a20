/*
 * Carries one server time value as a long in data; an unset value reads 0.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class SystemconfigurationBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long system_time;

        public long getSystem_time() {
            return system_time;
        }
    }
}
