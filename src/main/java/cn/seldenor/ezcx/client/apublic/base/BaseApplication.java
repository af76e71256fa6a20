/*
 * Stores the application context in a static field during onCreate; getContext returns null if
 * called before the application has been created.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局 Context，供没有 Context 的工具类使用。
 */
public class BaseApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
