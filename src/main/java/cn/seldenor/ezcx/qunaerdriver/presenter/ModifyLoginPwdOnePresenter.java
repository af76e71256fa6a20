/*
 * Requests a verification code for the login-password change. The user is identified by the uid
 * and token read through SPUtils. The fragment is told, and a toast confirms the send, only when
 * the server answers with status 200.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyLoginPwdOneFragment;

import rx.Observer;

public class ModifyLoginPwdOnePresenter extends BasePresenter<ModifyLoginPwdOneFragment> {
    /**
     * The mobile argument is not validated here and is sent as given, together with the fixed
     * value 2.
     */
    public void getVerificationCode(String mobile) {
        mView.showLoading();
        // uid defaults to 0 and token to an empty string when nothing is stored. The Integer cast
        // requires uid to have been saved as an int.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""), mobile, 2)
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
                        // On status 200 the fragment is told first and then the toast is shown.
                        // Other statuses produce neither, only onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                            // The toast uses the hosting activity's application context, so
                            // getActivity() must still return the activity when the response
                            // arrives.
                            ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(),
                                    mView.getString(R.string.verification_code_has_send));
                        }
                    }
                }));
    }
}
