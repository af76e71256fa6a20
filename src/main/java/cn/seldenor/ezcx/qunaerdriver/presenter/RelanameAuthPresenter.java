/*
 * Sends a real name and identity card number for the stored user and reports the outcome to
 * RelanameAuthAty.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.RelanameAuthAty;

import rx.Observer;

/**
 * Presenter for real-name authentication. Its relanameAuth method submits real_name and
 * identity_card.
 */
public class RelanameAuthPresenter extends BasePresenter<RelanameAuthAty> {

    /**
     *提交实名认证
     */
    public void relanameAuth(String real_name,String identity_card){
        mView.showLoading();
        // The user id and token are read from SPUtils under "uid" and "token", with 0 and "" as
        // defaults, and go ahead of the name and card number.
        compositeSubscription.add(ApiModel.getInstance().relaname((int)SPUtils.get(mView, "uid",0),(String)SPUtils.get(mView,"token", ""),real_name,identity_card )
                .compose(new SchedulerMapTransformer<RelanameAuthBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RelanameAuthBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs after any completed response, including responses whose status
                        // is not 200.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RelanameAuthBean messagessBean) {
                        // Only status 200 passes getData() to RelanameSuccess; other statuses show
                        // nothing.
                        if (messagessBean.getStatus() == 200) {
                            mView.RelanameSuccess(messagessBean.getData());
                        }
                    }
                })
        );
    }
}
