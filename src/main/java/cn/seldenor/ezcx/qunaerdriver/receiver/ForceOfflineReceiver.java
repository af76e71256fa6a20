/*
 * Logs the user out when the force-offline broadcast arrives. It clears the saved login flag and
 * opens the login screen in a new task, then calls ActivityController.finishIgnoreTag with the
 * login screen's class name.
 */
package cn.seldenor.ezcx.qunaerdriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.LoginActivity;

/**
 * 被动下线广播
 */

public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SPUtils.put(context.getApplicationContext(),"isLogin",false);
        //跳转到登录页面
        Intent i = new Intent(context, LoginActivity.class);
        // Needed because a receiver's context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        ActivityController.finishIgnoreTag(LoginActivity.class.getName());
    }
}
