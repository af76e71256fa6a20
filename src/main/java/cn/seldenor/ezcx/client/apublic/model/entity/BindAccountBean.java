/*
 * Reply to wallet/bindAccount, which sends type (ali or wx) with account and auth_code. The bound
 * account and its display name come back under data.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 绑定提现账号的回复：账号（支付宝 user id / 微信 openid）和昵称。
 */
public class BindAccountBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }
    }
}
