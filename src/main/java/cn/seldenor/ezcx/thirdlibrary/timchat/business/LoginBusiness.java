package cn.seldenor.ezcx.thirdlibrary.timchat.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM 登录
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * 登录 IM，结果回调 callBack
     *
     * @param identify 用户标识
     * @param userSig  用户签名
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
