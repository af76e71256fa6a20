/*
 * Maps short route names to fully qualified activity class names, so callers can build an Intent
 * from a string without compiling against the target class. invoke returns null for a null uri, a
 * different scheme, or an unregistered name.
 */
package cn.seldenor.ezcx.thirdlibrary.router;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 按地址打开界面，不必引用目标类："activity://app.界面名" 得到启动该界面的 Intent。
 */
public class Router {
    private static final String ACTIVITY_SCHEME = "activity://";
    private static final Map<String, String> routes = new HashMap<>();

    static {
        routes.put("app.AboutAty", "cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty");
        routes.put("app.ChatActivity", "cn.seldenor.ezcx.qunaerdriver.tim.activity.ChatActivity");
    }

    /**
     * 返回地址对应的 Intent；地址未登记时返回 null
     */
    public static Object invoke(Context context, String uri) {
        if (uri == null || !uri.startsWith(ACTIVITY_SCHEME)) {
            return null;
        }
        String className = routes.get(uri.substring(ACTIVITY_SCHEME.length()));
        if (className == null) {
            return null;
        }
        Intent intent = new Intent();
        // Only the class name is set. Whether that class exists is found out only when the Intent
        // is started.
        intent.setClassName(context, className);
        return intent;
    }
}
