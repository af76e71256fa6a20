// Stand-in for the Alibaba push SDK's entry point: one CloudPushService for the app; init also
// sets ACCSManager.mContext.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.taobao.accs.ACCSManager;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        ACCSManager.mContext = app != null ? app : context;
        SERVICE.init(context);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
