/*
 * Cancels a special-train order for the SpecialConnectNotAty screen and reports the outcome back
 * to that view. cancelOrder shows loading, then sends the stored uid, token and adcode together
 * with the order id and reason through RideModel. An RxJava observer calls back into mView with
 * the result. The subscription is kept in the compositeSubscription inherited from BasePresenter,
 * and every callback uses mView, so the view must stay attached until the request finishes.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialConnectNotAty;

import rx.Observer;

public class ConnectNotPresenter extends BasePresenter<SpecialConnectNotAty> {


    public void cancelOrder(int orderId, String reason) {
        mView.showLoading();
        LUtil.e( "orderId = " + orderId + " ,reason = " + reason);
        // uid and token are read through the application context, but adcode is read through the
        // activity itself. Missing keys fall back to 0 and "", and the request is still sent with
        // those values.
        compositeSubscription.add(RideModel.getInstance()
                .getspecialCancelorder((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        orderId,
                        1,
                        reason,
                        (String) SPUtils.get(mView,"adcode",""))
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // Rx delivers at most one of onCompleted or onError, so after showLoading the
                    // view receives either onSucceed or onError, not both.
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A response with a status other than 200 triggers no cancel callback, yet
                        // onCompleted still follows and calls onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess();
                        }
                    }
                }));
    }
}
