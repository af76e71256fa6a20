/*
 * Handles order-mode settings for OrderModeSettingActivity: loading the saved send-order
 * locations, deleting one by id, and submitting the chosen order type and time window. Every call
 * reads the stored uid and token with the activity as context, shows loading, and ends in
 * onSucceed or onError. Success callbacks fire only for status 200. Deleting echoes the id back,
 * so the activity can remove that location from what it already shows.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderLocationBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.OrderModeSettingActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class OrderModePresenter extends BasePresenter<OrderModeSettingActivity> {

    //获取
    public void getSendOrderLocation() {
        // This loads the send-order locations through getSendOrderLocation.
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getSendOrderLocation((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", ""))
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<OrderLocationBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(OrderLocationBean orderLocationBean) {
                                if (orderLocationBean.getStatus() == 200) {
                                    // Two levels of getters are unwrapped, so the activity
                                    // receives only the send_order_location part of the reply and
                                    // never the full bean.
                                    mView.onGetSendOrderLocationSuccess(orderLocationBean.getData().getSend_order_location());

                                }
                            }
                        }));
    }
    //删除
    public void DeleteLocation(int id) {
        // id is both sent to the server and captured for DeleteLocationSuccess, so the activity
        // can drop the matching location locally instead of reloading.
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().deleteSendOrderLocation((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", ""),id)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(BaseBean orderLocationBean) {
                                if (orderLocationBean.getStatus() == 200) {
                                    mView.DeleteLocationSuccess(id);

                                }
                            }
                        }));
    }
    //提交
    public void setCommit(int order_type,int type,long start_time,long end_time) {
        mView.showLoading();
        // order_type, type, start_time and end_time are forwarded in that order with no check that
        // start_time comes before end_time.
        compositeSubscription.add(
                ApiModel.getInstance().setCommit((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", "")
                        ,order_type
                        ,type
                        , start_time
                        ,end_time)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(BaseBean orderLocationBean) {
                                if (orderLocationBean.getStatus() == 200) {
                                    // The callback carries no reply data. The activity only learns
                                    // that the submission returned status 200.
                                    mView.getCommit();

                                }
                            }
                        }));
    }
}
