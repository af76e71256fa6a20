/*
 * Loads one stroke's passenger list for SpecialAwaitEvaluateAty through
 * RideModel.getSpecialPassengerList. The uid and token come from SPUtils, and the subscription is
 * kept in compositeSubscription from BasePresenter.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialAwaitEvaluateAty;

import rx.Observer;

public class OrderWaitingPresenter extends BasePresenter<SpecialAwaitEvaluateAty> {
    /**
     * 获取专车乘客信息
     */
    public void getOrderDetail(int stroke_id) {
        mView.showLoading();
        // showLoading runs before the request. The stream then ends in either onCompleted, which
        // calls onSucceed after onNext, or onError, never both.
        compositeSubscription.add(RideModel.getInstance()
                .getSpecialPassengerList((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<SpecialPassengerListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SpecialPassengerListBean>() {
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
                    public void onNext(SpecialPassengerListBean passengerListBean) {
                        // Status 200 passes getData() to the view. Any other status only toasts
                        // error_desc, and onSucceed still follows.
                        if (passengerListBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }
}
