/*
 * Fetches the unread message count for MineCenterActivity and, when the status is 200, passes only
 * the unread number from the response data to onGetUnreadMsgCountSuccess. uid and token come from
 * SPUtils, defaulting to 0 and an empty string.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MineCenterActivity;

import rx.Observer;

/**
 * 个人中心的未读消息数
 */
public class UnreadCountPresenter extends BasePresenter<MineCenterActivity> {

    public void getUnreadMsgCount() {
        // No showLoading is called before this request, yet onSucceed or onError still closes it.
        compositeSubscription.add(ApiModel.getInstance().getUnreadMsgCount((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        // Non-200 responses are ignored silently, so the view receives no count
                        // for that request.
                        if (unreadMsgCountBean.getStatus() == 200) {
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                })
        );
    }
}
