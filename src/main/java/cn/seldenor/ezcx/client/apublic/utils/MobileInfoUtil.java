/*
 * Reads device identifiers and turns every handled failure into an empty string. The MAC comes
 * from scanning the network interfaces for wlan0. IMEI and IMSI come from TelephonyManager and
 * become "" when the permission is missing.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息：MAC、IMEI、IMSI。拿不到时返回空串。
 */
public class MobileInfoUtil {

    /**
     * wlan0 的 MAC 地址，如 "02:00:00:00:00:00"
     */
    public static String getMobileMAC(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Skips every interface except wlan0; if none is found, the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X on a byte prints two uppercase hex digits and treats negative values as
                    // unsigned, so (byte) 0xAB gives "AB".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Socket or enumeration failures are logged and end in "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The annotation only silences lint; the permission is still checked at runtime, and a denial
     * raises SecurityException.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and an absent id both give "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
