/*
 * Builds one Retrofit implementation of the subclass's service interface on first use and reuses
 * it afterwards; Gson decodes bodies and RxJava wraps calls as Observables.
 */
package cn.seldenor.ezcx.client.apublic.base;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求模型基类：每个模型持有一个 Retrofit 服务 S。
 * 基础地址取自系统属性 api.base.url，未设置时用产品自己的地址。
 */
public abstract class BaseModel<S, M> {

    private S service;

    protected abstract Class<S> getServiceClass();

    /**
     * Synchronized so concurrent first callers build only one service; the base URL property is
     * read once at that build, so later changes do not reach this instance.
     */
    protected synchronized S getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://app.carservice.example/api/"))
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(getServiceClass());
        }
        return service;
    }
}
