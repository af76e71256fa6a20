/*
 * Reply to the licence and vehicle certification uploads. data.certify_id has the same name as the
 * certify_id text part those uploads take.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class AuthBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int certify_id;

        public int getCertify_id() {
            return certify_id;
        }
    }
}
