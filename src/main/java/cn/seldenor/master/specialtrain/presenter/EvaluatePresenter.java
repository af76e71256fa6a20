/*
 * Submits a driver evaluation for the SpecialEvaluatingAty screen. setEvaluate shows loading,
 * sends the stored uid and token with the order details through RideModel, and reports the
 * response back to the view. The RxJava subscription is held in BasePresenter's
 * compositeSubscription.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.activity.SpecialEvaluatingAty;

import rx.Observer;

/**
 * 提交司机评价
 */
public class EvaluatePresenter extends BasePresenter<SpecialEvaluatingAty> {


    /**
     * Sends the evaluation for orderid through RideModel.setEvaluate, with rank, content and label
     * passed unchanged.
     */
    public void setEvaluate(int orderid, int rank, String content, String label) {
        mView.showLoading();
        // The call arguments are uid, token, orderid, the constant 1, then rank, content and
        // label. A missing uid or token is sent as 0 or "".
        compositeSubscription.add(RideModel.getInstance()
                .setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        orderid, 1, rank, content, label)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // Either onSucceed or onError ends the loading cycle, because Rx calls only
                    // one of onCompleted and onError.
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
                        // setEvaluateSuccess runs only when the status is exactly 200. Other
                        // statuses reach the view only through onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.setEvaluateSuccess();
                        }
                    }
                }));
    }
}
