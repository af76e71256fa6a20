/*
 * Fetches recommendation data for RecommendActivity with one ApiModel call, passing it on only
 * when the reply status is 200. No uid or token is read here, unlike the other presenters in this
 * package.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.RecommendActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {

    /**
     * Loading is shown first and cleared by onSucceed on completion or onError on failure, with
     * the data delivered in between through GetRecommentSuccess.
     */
    public void getCommonAddress() {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().recommend()
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<RecommendBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Here the stack trace is printed before the view is told of the
                                // error.
                                ThrowableExtension.printStackTrace(e);
                                mView.onError();
                            }

                            @Override
                            public void onNext(RecommendBean commonAddressEntity) {
                                if (commonAddressEntity.getStatus() == 200) {
                                    mView.GetRecommentSuccess(commonAddressEntity.getData());
                                }
                            }
                        }));

    }

}
