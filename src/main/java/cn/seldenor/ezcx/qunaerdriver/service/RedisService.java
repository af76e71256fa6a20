/*
 * Listens on EventBus, from onCreate to onDestroy, for OkhttpBean messages from a long connection
 * and parses their text as ConfigBean JSON. Status 0 with data sets the "config" preference from
 * encrypt_state. Status 16 sends the explicit broadcast that ForceOfflineReceiver handles.
 */
package cn.seldenor.ezcx.qunaerdriver.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedisService extends Service{

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here is paired with unregister in onDestroy; without it, onEventMainThread
        // would never be called.
        EventBus.getDefault().register(this);
    }



    /**
     * Delivered on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean text) {
        LUtil.e("这是长连接返回数据" + text.getText());
        // Skips the fixed failure text, which is not JSON.
        if (!"长连接连接失败".equals(text.getText())) {
            Gson gson = new Gson();
            ConfigBean configBean = gson.fromJson(text.getText(), ConfigBean.class);
            if (configBean != null) {
                if (configBean.getStatus() == 0 && configBean.getData() != null) {
                    // encrypt_state "1" stores true, "0" stores false, and any other value leaves
                    // "config" as it was.
                    if (!StringUtils.isEmpty(configBean.getData().getEncrypt_state()) && "1".equals(configBean.getData().getEncrypt_state())) {
                        SPUtils.put(getApplicationContext(), "config", true);
                    } else if ("0".equals(configBean.getData().getEncrypt_state())) {
                        SPUtils.put(getApplicationContext(), "config", false);
                    }
                }
                // Checked on its own rather than in an else, though the two statuses cannot both
                // match.
                if (configBean.getStatus() == 16){
                    //被动下线，广播通知
                    Intent i = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                    i.setComponent(new ComponentName("cn.seldenor.qunar.master", "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));
                    sendBroadcast(i);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
