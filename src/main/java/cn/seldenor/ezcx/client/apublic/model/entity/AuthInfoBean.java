/*
 * Reply from wallet/alipayAuthInfo. The single string data.auth_info is read through
 * getData().getAuth_info().
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 支付宝授权参数。
 */
public class AuthInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String auth_info;

        public String getAuth_info() {
            return auth_info;
        }
    }
}
