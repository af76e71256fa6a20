/*
 * Requests a verification code for a phone number on behalf of the user named by the stored uid
 * and token. The fragment is told only when the server answers with status 200.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyPhoneTwoFragment;

import rx.Observer;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoFragment> {
    /**
     * No length or emptiness check is done on the number here before loading is shown.
     */
    public void getVerificationCode(String mobile) {
        mView.showLoading();
        // This is the same uid-based endpoint as ModifyLoginPwdOnePresenter, but with the fixed
        // value 6 instead of 2. Unlike that presenter, it shows no toast on success.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""), mobile, 6)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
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
                        // The callback fires on status 200 only. Any other status ends with
                        // onSucceed alone.
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                        }
                    }
                }));
    }
}
