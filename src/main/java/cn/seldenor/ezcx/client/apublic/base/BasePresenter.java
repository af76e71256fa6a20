/*
 * Presenters get their view through attach, call it through mView, and lose it on detach;
 * subscriptions added to compositeSubscription end together with the view.
 */
package cn.seldenor.ezcx.client.apublic.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有视图，并收集请求的订阅，detach 时取消未完成的请求。
 */
public class BasePresenter<V> {
    protected V mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        // clear 取消全部订阅，但之后仍可再 add
        compositeSubscription.clear();
        mView = null;
    }
}
