/*
 * Holds one shared instance, created eagerly, whose id and userSig stay null until the setters are
 * called.
 */
package cn.seldenor.ezcx.qunaerdriver.tim.model;

/**
 * 当前登录 IM 的用户：标识（手机号）与签名。
 */
public class UserInfo {
    private static UserInfo ourInstance = new UserInfo();

    private String id;
    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
