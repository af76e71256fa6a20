/*
 * Fetches the car list and marks one car as selected, each time reading the stored uid and token
 * and sending one ApiModel request whose result goes back to MyCarAty. Both methods work the same
 * way: show loading, compose the call with SchedulerMapTransformer, register the subscription in
 * the inherited compositeSubscription, then end in onSucceed on completion or onError on failure.
 * Only a bean with status 200 reaches a success callback. Any other status is dropped with no
 * feedback.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyCarAty;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class MyCarPresenter extends BasePresenter<MyCarAty> {
    /**
     * uid and token are read from preferences with fallback values 0 and an empty string, and
     * by_no is forwarded unchanged as the third argument.
     */
    public void Getmycar(int by_no) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getmycar((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , by_no)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<ExpressMycarBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the view gets both the generic onError and
                                // onMycarError, so the screen can respond to a failed list load on
                                // its own, apart from the shared error handling.
                                mView.onError();
                                mView.onMycarError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(ExpressMycarBean baseBean) {
                                // Under the Rx Observer contract, onCompleted follows onNext. A
                                // non-200 status therefore still ends in onSucceed with no list
                                // delivered.
                                if (baseBean.getStatus() == 200) {
                                    mView.onMycarSuccess(baseBean.getData());
                                }
                            }
                        }));
    }
    /**
     * Only car_id is sent to the server. position is captured by the observer and returned through
     * onSelectMycarSuccess, so the view knows which entry changed.
     */
    public void Selectmycar(int car_id,int position){
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().selsectmycar((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , car_id)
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
                            public void onNext(BaseBean baseBean) {
                                // A non-200 reply leaves the selection unchanged in the view,
                                // though onSucceed still runs afterwards.
                                if (baseBean.getStatus() == 200) {
                                    mView.onSelectMycarSuccess(position);
                                }
                            }
                        }));
    }
}
