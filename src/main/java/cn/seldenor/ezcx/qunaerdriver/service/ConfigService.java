/*
 * Polls the server's system config once a minute in the background and stores the Redis and
 * wokerman fields in shared preferences, where GDLocationService reads redis_host, redis_port and
 * redis_perfix. Each start of the service sets up a new subscription container and calls
 * getPushThread. Because of the static pushthread flag, that starts at most one polling thread per
 * process. The thread sleeps first, then calls getConfigHttp, which subscribes to the config
 * request and saves the fields when the status is 200.
 */
package cn.seldenor.ezcx.qunaerdriver.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigEntity;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class ConfigService extends IntentService {


    protected CompositeSubscription compositeSubscription;


    /** Set by the one polling thread of the process, so later starts add no other. */
    private static boolean pushthread = false;

    public ConfigService() {
        // Names the worker thread; IntentService handles each start intent on it, one at a time.
        super("config");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Each intent replaces the container. Only the first starts the polling thread, which adds
        // its requests to its own service's container.
        compositeSubscription = new CompositeSubscription();
        getPushThread();
    }


    public void getPushThread() {
        if (pushthread) {
            return;
        }
        pushthread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (pushthread) {
                    try {
                        // Sleeps 60,000 ms before each fetch, so the first request goes out about
                        // a minute after the first start. An interrupt is logged and the loop goes
                        // on.
                        Thread.sleep(1 * 60 * 1000);
                        //每分钟拉取一次系统配置
                        getConfigHttp();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void getConfigHttp() {
        // Reads the compositeSubscription field at each call, so each request joins whichever
        // container the latest intent to this service object set.
        compositeSubscription.add(ApiModel.getInstance().getSystemConfig()
                .compose(new SchedulerMapTransformer<ConfigEntity>(getApplicationContext()))
                .subscribe(new Observer<ConfigEntity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(ConfigEntity configEntity) {
                        // Only status 200 saves anything; other statuses and errors leave the last
                        // saved values in place.
                        if (configEntity.getStatus()==200){
                            LUtil.e("host = " + configEntity.getData().getRedis_host() + " ,port = " + configEntity.getData().getRedis_port());
                            SPUtils.put(getApplicationContext(), "system_config", true);
                            SPUtils.put(getApplicationContext(), "redis_host", configEntity.getData().getRedis_host());
                            SPUtils.put(getApplicationContext(), "redis_port", configEntity.getData().getRedis_port());
                            SPUtils.put(getApplicationContext(), "wokerman_host", configEntity.getData().getWokerman_host());
                            SPUtils.put(getApplicationContext(), "wokerman_port", configEntity.getData().getWokerman_port());
                            SPUtils.put(getApplicationContext(), "redis_perfix", configEntity.getData().getRedis_perfix());
                        }
                    }
                }));
    }
}
