/*
 * Cancels a special-train order for the SpecialDriverCancelOrderActivity screen, using the same
 * request and callbacks as ConnectNotPresenter's cancelOrder. The stored uid, token and adcode are
 * combined with the caller's order id and reason and sent through RideModel.getspecialCancelorder.
 * The results come back into mView from an RxJava observer. The subscription lives in
 * BasePresenter's compositeSubscription, and each callback dereferences mView.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialDriverCancelOrderActivity;

import rx.Observer;

public class DriverCancelOrderPresenter extends BasePresenter<SpecialDriverCancelOrderActivity> {


    public void cancelOrder(int orderId, String reason) {
        mView.showLoading();
        LUtil.e( "orderId = " + orderId + " ,reason = " + reason);
        // The fourth argument is always the literal 1. Default values of 0 and "" are sent
        // unchanged when uid, token or adcode has not been stored.
        compositeSubscription.add(RideModel.getInstance()
                .getspecialCancelorder((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        orderId,
                        1,
                        reason,
                        (String) SPUtils.get(mView,"adcode",""))
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    // Only onError, never onCompleted, reaches the view when the request or the
                    // SchedulerMapTransformer stage fails.
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // For example, a status of 401 skips onCancelOrderSuccess, and the view
                        // then sees only onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess();
                        }
                    }
                }));
    }
}
