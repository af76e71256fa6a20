/*
 * Loads one page of route records for MyRouteAty. It reads the stored uid and token, requests the
 * page through ApiModel, and passes the data of a status-200 reply to GetrouteListSuccess.
 * Completion calls onSucceed and failure calls onError, so the loading shown at the start is
 * always matched by one of the two.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.StrokeEntity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyRouteAty;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class MyRoutePresenter extends BasePresenter<MyRouteAty> {
    /**
     * The activity itself is the context for the preference reads, while the transformer gets the
     * application context. page is forwarded as given, and no range check is made here.
     */
    public void GetRouteList(int page) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getRoutelist((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", "")
                        , page)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<StrokeEntity>() {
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
                            public void onNext(StrokeEntity messagessBean) {
                                // A reply with any status other than 200 ends the request with
                                // nothing shown, apart from the onSucceed that follows on
                                // completion.
                                if (messagessBean.getStatus() == 200) {
                                    mView.GetrouteListSuccess(messagessBean.getData());
                                }
                            }
                        }));
    }
}
