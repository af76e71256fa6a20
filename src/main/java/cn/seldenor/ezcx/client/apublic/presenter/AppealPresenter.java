/*
 * Sends an appeal about an order to the server and reports the result to the appeal screen. The
 * appeal method shows loading, then sends the stored uid and token along with the caller's
 * arguments through ApiModel. One RxJava Observer takes the reply and drives the view's callbacks.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.AppealAty;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import rx.Observer;

public class AppealPresenter extends BasePresenter<AppealAty> {
    public void appeal(int user_id, int order_id, int is_driver, String label) {
        mView.showLoading();
        // The uid and token are read from SPUtils, with defaults of 0 and an empty string when
        // nothing is saved. The subscription is added to compositeSubscription, which
        // BasePresenter holds.
        compositeSubscription.add(ApiModel.getInstance()
                .appeal((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        user_id,
                        order_id,
                        is_driver,
                        label)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted after a normal reply, whatever its status. It
                        // calls onError instead if the request fails. The view gets exactly one of
                        // onSucceed or onError.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 counts as a successful appeal. For example, status 200
                        // calls onComplainSuccess and then onSucceed, while status 401 reaches
                        // only onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}
