/*
 * Sends each SendOrdersBean arriving through EventBus as Gson JSON over the OkhttpWebSocketUtil2
 * connection. It subscribes to a different type than WebSocketService, so each request reaches
 * only one of the two services.
 */
package cn.seldenor.ezcx.client.apublic.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.client.apublic.model.entity.SendOrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 派单模式的长连接发送：把订单列表页发出的派单请求 SendOrdersBean 以 JSON 经长连接发给服务器
 */
public class WebSocketService2 extends Service {
    private Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendOrdersBean bean) {
        // ThreadMode.MAIN means sendMsg is called from the UI thread.
        OkhttpWebSocketUtil2.getInstance().sendMsg(gson.toJson(bean));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding this instance and
        // delivering events to a destroyed service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
