/*
 * Applied with compose, it subscribes the upstream on the io scheduler and delivers every emission
 * on the Android main thread without changing it.
 */
package cn.seldenor.ezcx.client.apublic.common.transformer;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程；每个回复原样传给 onNext（非 200 也一样）。
 */
public class SchedulerMapTransformer<T> implements Observable.Transformer<T, T> {

    public SchedulerMapTransformer(Context context) {
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
