/*
 * Submits a new phone number and its verification code for the user identified by the stored uid
 * and token. The fragment is notified only when the server returns status 200. onSucceed or
 * onError ends every request as in the other presenters.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyPhoneThreeFragment;

import rx.Observer;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {

    /**
     * Neither argument is checked locally, so empty or short values go straight to the server.
     * Loading is shown before the request is built.
     */
    public void changePhoneNumber(String mobile, String code) {
        mView.showLoading();
        // uid defaults to 0 and token to an empty string if they were never stored. The request is
        // still sent with that pair rather than skipped.
        compositeSubscription.add(ApiModel.getInstance()
                .modifyPhoneNumber((Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""), mobile, code)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                        // Only status 200 calls onModifyPhoneNumberSuccess, while onSucceed still
                        // follows completion for any status.
                        if (baseBean.getStatus() == 200) {
                            mView.onModifyPhoneNumberSuccess();
                        }
                    }
                }));
    }
}
