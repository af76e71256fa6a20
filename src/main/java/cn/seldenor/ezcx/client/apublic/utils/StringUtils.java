/*
 * Holds static string helpers: empty checks, password and e-mail pattern checks, fixed-decimal
 * number formatting, and a connectivity check that uses the application context.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.RoundingMode;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.seldenor.ezcx.client.apublic.base.BaseApplication;

/**
 * 字符串相关的判断与格式化
 */
public class StringUtils {
    /** 密码须同时含字母和数字，且只由字母和数字组成（长度由调用方另行检查） */
    private static final Pattern PWD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean checkPwd(String pwd) {
        // "abc123" passes, while "abcdef", "123456" and "abc 123" fail.
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 保留一位小数，如 1.25 → "1.3"
     */
    public static String savePointNumber(double number) {
        return format("0.0", number);
    }

    /**
     * 保留两位小数，如 1.005 → "1.01"，2 → "2.00"
     */
    public static String saveTwoPointNumber(double number) {
        return format("0.00", number);
    }

    private static String format(String pattern, double number) {
        // US symbols force '.' as the decimal separator whatever the device locale is.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting the decimal text of the double keeps 1.005 exact, so HALF_UP gives 1.01
        // instead of rounding the slightly smaller binary value.
        return df.format(new BigDecimal(Double.toString(number)));
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean dealNetwork() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
