/*
 * Sends a feedback note through ApiModel.feedback, using the uid and token stored in SPUtils. It
 * shows loading first and calls onFeedbackSuccess when the status is 200. Every normal completion
 * then ends with onSucceed, and a failure ends with onError.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.FeedBackActivity;

import rx.Observer;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {

    /**
     * The note is sent as given, with no length or empty check. SPUtils is read through the
     * application context; the defaults of 0 and empty assume the stored values are an Integer and
     * a String.
     */
    public void feedback(String note) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .feedback(
                                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                note)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            // onSucceed follows every normal completion, even when the status was
                            // not 200.
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            // Only status 200 triggers onFeedbackSuccess; other statuses are
                            // ignored apart from the onSucceed that follows.
                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getStatus() == 200) {
                                    mView.onFeedbackSuccess();
                                }
                            }
                        })
        );
    }
}
