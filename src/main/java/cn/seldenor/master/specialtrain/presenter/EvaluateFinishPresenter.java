/*
 * Serves the SpecialEvaluateFinishAty screen with two independent requests.
 * onGetOrderDetailSuccess shows loading and fetches the passenger list for a stroke through
 * RideModel, then hands the data to the view or shows the server's error text as a toast.
 * Accportorder sends car status and service type through ApiModel and only tells the view when the
 * call succeeds. Both requests are added to BasePresenter's compositeSubscription and read the
 * stored uid and token first.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluateFinishAty;

import rx.Observer;

public class EvaluateFinishPresenter extends BasePresenter<SpecialEvaluateFinishAty> {

    public void onGetOrderDetailSuccess(int stroke_id) {
        mView.showLoading();
        // Here uid and token are read through mView directly, while Accportorder reads them
        // through the application context.
        compositeSubscription.add(RideModel.getInstance()
                .getSpecialPassengerList((Integer) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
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
                        // A status of 200 passes getData() to the view. Any other status shows
                        // getError_desc() as a short toast. In both cases onCompleted then calls
                        // onSucceed.
                        if (passengerListBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(passengerListBean.getData());
                        } else  {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Unlike the passenger-list request, this shows no loading and sends the stored adcode along
     * with car_status and service_type.
     */
    public void Accportorder(int car_status,int service_type) {
        compositeSubscription.add(ApiModel.getInstance()
                .SpecialAccportorder((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        car_status,
                        service_type,
                        (String) SPUtils.get(mView,"adcode",""))
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<AcceptorderBean>() {
                    // Completion and failure leave the view untouched, so the screen learns only
                    // of success.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AcceptorderBean acceptorderBean) {
                        // A non-200 status produces no toast and no callback.
                        if (acceptorderBean.getStatus() == 200) {
                            mView.AccportorderSuccess();
                        }
                    }
                }));
    }
}
