// Stand-in for the Alibaba ACCS channel: holds the application context, set by
// PushServiceFactory.init.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
