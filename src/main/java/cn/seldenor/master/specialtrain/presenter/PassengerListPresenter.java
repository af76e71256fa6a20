/*
 * Fetches the passenger list of a stroke for SpecialStrokeOrderActivity, using uid and token from
 * SPUtils and keeping the RideModel subscription in compositeSubscription.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialStrokeOrderActivity;

import rx.Observer;

public  class  PassengerListPresenter extends BasePresenter<SpecialStrokeOrderActivity> {
    /**
     * 获取包车乘客群信息
     */
    public void getOrderDetail(int stroke_id) {
        mView.showLoading();
        // The uid is cast to Integer and the token to String. The stroke_id is sent as given, with
        // no check for zero or negative values.
        compositeSubscription.add(RideModel.getInstance()
                .getSpecialPassengerList((Integer) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""), stroke_id)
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
                        // Only a 200 status hands the data to onGetOrderDetailSuccess; other
                        // statuses toast the server's error_desc. In both cases onSucceed runs
                        // when the stream completes.
                        if (passengerListBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }
}
