/*
 * Fetches an order's price breakdown for SpecialPriceDetailAty through
 * RideModel.getspecialPricedetailed, with uid and token read from SPUtils and the subscription
 * held in compositeSubscription.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.master.specialtrain.bean.PeiceDetailedBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialPriceDetailAty;

import rx.Observer;

/**
 * 包车价格明细
 */

public class PriceDetailedPresenter extends BasePresenter<SpecialPriceDetailAty> {
    public void GetPriceDetailed(int order_id) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getspecialPricedetailed((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), order_id)
                .compose(new SchedulerMapTransformer<PeiceDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PeiceDetailedBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs after onNext whatever the status, so onSucceed marks the end
                        // of the request rather than proving that data arrived.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PeiceDetailedBean priceDetailedBean) {
                        // Unlike the passenger-list presenters, a non-200 status produces neither
                        // a toast nor a data callback; the view only sees onSucceed.
                        if (priceDetailedBean.getStatus() == 200) {
                            mView.GetpricedetailedSuccess(priceDetailedBean.getData());
                        }
                    }
                }));
    }
}
