/*
 * Application subclass that runs setup once per process and holds app-wide state. onCreate stores
 * the instance, marks the shared code as running in the driver app, and registers with the push
 * service. The device id is written to preferences only when registration succeeds. The logged-in
 * user lives in a static field and is saved to preferences when set, and the alias helpers only
 * log their outcome.
 */
package cn.seldenor.ezcx.qunaerdriver.base;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taobao.accs.ACCSManager;

import cn.seldenor.ezcx.client.apublic.base.BaseApplication;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

/**
 * The application: keeps the logged-in driver in memory, registers with the push service and
 * stores its device id under "DeviceId", which login and the alias calls read.
 */
public class App extends BaseApplication {

    /**
     * Null until onCreate runs. setUser uses it to write preferences, so setUser must not be
     * called before then.
     */
    private static App instance;
    private static UserEntry.DataBean.UserBean mUser;
    /**
     * 长连接定位信息
     */
    public static Object mWsLocationBean;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ACCSManager.mContext = getApplicationContext();
        // 司机端
        SPUtils.put(this, "is_driver", 1);
        // DeviceId may be missing from preferences until the success callback has run.
        initCloudChannel();
    }

    /**
     * 初始化推送通道
     */
    private void initCloudChannel() {
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                SPUtils.put(getApplicationContext(), "DeviceId", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LUtil.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static void setUser(UserEntry.DataBean.UserBean user) {
        mUser = user;
        // A null user clears only the in-memory copy; the stored "user" entry stays.
        if (user != null) {
            SPUtils.putBean(instance, "user", user);
        }
    }

    public static UserEntry.DataBean.UserBean getUserBean() {
        return mUser;
    }

    public void setAlibabaAlias(String alias) {
        // Each call gets a new AliasCallback, which only logs. Failures are neither retried nor
        // reported to the caller.
        PushServiceFactory.getCloudPushService().addAlias(alias, new AliasCallback());
    }

    public void removeAlibabaAlias(String alias) {
        PushServiceFactory.getCloudPushService().removeAlias(alias, new AliasCallback());
    }

    private static class AliasCallback implements CommonCallback {
        @Override
        public void onSuccess(String response) {
            LUtil.e("alias " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            LUtil.e("alias failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
        }
    }
}
