/*
 * Gives out one shared checker whose canSubmit rejects text that contains UTF-16 surrogate or ISO
 * control characters.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;

/**
 * 提交前的文字检查（昵称、姓名等）：文字里不能有服务器存不下的字符，
 * 即表情等辅助平面字符（UTF-16 代理对）和控制字符。空文字不在这里拦截，由调用方自己检查。
 */
public class HttpConnectionUtil {
    private static final HttpConnectionUtil instance = new HttpConnectionUtil();

    /**
     * The context is ignored; every caller gets the same stateless instance.
     */
    public static HttpConnectionUtil getHttp(Context context) {
        return instance;
    }

    /**
     * 文字可以提交时返回 true
     */
    public boolean canSubmit(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An emoji is stored as two surrogate chars, so "ok😀" fails at its third char; a tab
            // or newline fails as a control character.
            if (Character.isSurrogate(c) || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }
}
