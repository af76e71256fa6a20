/*
 * Answers whether the app holds every listed runtime permission, stopping at the first one that is
 * not granted.
 */
package cn.seldenor.ezcx.thirdlibrary.permissionlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class EasyPermissions {

    /**
     * 所有权限都已授予时返回 true
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // When no permissions are passed, the loop is skipped and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
