/*
 * Backs SpecialConfirmBillAty with two RideModel calls: one submits an order's extra fees, the
 * other loads a stroke's passenger list. Both read uid and token from SPUtils with the view as
 * context, call showLoading, and add the subscription to compositeSubscription. On status 200 the
 * view receives onGetGatheringSuccess or onGetOrderDetailSuccess. Any other status toasts
 * error_desc. The stream then ends in onSucceed or onError.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialConfirmBillAty;

import rx.Observer;

public  class  OrderGatheringPresenter extends BasePresenter<SpecialConfirmBillAty> {

    /**
     * 包车确认账单
     *
     * @param order_id
     * @param toll_fee
     * @param luqiao_fee
     * @param parking_fee
     */
    public void getOrderCompleteInfo(int order_id, double toll_fee, double luqiao_fee, double parking_fee) {

        // Fees are checked in the order toll_fee, luqiao_fee, parking_fee, and only the first one
        // above 1000 is toasted; exactly 1000 passes. For example, fees of 1200, 0 and 1500 toast
        // only the toll limit. In that case no loading or request starts, so the view gets neither
        // onSucceed nor onError.
        if (toll_fee > 1000) {
            ToastSingleUtil.showShort(mView.getApplicationContext(), "高速费用最多为1000元");

        } else if (luqiao_fee > 1000) {

            ToastSingleUtil.showShort(mView.getApplicationContext(), "路桥费用最多为1000元");

        } else if (parking_fee > 1000) {
            ToastSingleUtil.showShort(mView.getApplicationContext(), "停车费用最多为1000元");

        } else {
            mView.showLoading();
            // order_id and the three fees go to setspecialGathering unchanged, after uid and
            // token; only this branch shows loading.
            compositeSubscription.add(RideModel.getInstance()
                    .setspecialGathering((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), order_id, toll_fee, luqiao_fee, parking_fee
                    ).compose(new SchedulerMapTransformer<GatheringBean>(mView))
                    .subscribe(new Observer<GatheringBean>() {
                        // In RxJava 1, onCompleted follows onNext on a normal finish, so onSucceed
                        // also runs after a non-200 reply has been toasted. On a failed stream,
                        // onError runs instead of onCompleted.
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
                        public void onNext(GatheringBean gatheringBean) {
                            // Only status 200 reaches the view. Other statuses toast the
                            // server's error_desc.
                            if (gatheringBean.getStatus() == 200) {
                                mView.onGetGatheringSuccess(gatheringBean.getData());
                            } else {
                                ToastSingleUtil.showShort(mView.getApplicationContext(), gatheringBean.getError_desc());
                            }
                        }
                    }));
        }
    }


    /**
     * 获取包车乘客群信息
     */
    public void getOrderDetail(int stroke_id) {
        // Follows the same flow as the fee submission but has no input checks. The passenger list
        // for stroke_id reaches onGetOrderDetailSuccess only when the status is 200.
        mView.showLoading();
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
                        if (passengerListBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }
}
