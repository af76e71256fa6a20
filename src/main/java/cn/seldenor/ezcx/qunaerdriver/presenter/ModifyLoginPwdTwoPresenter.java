/*
 * Submits a new login password together with a verification code, after checking the password
 * locally. The checks toast through the fragment's activity and return at the first failure. A
 * valid request is sent with the stored uid and token. The fragment gets
 * onChangeLoginPasswordSuccess only on status 200, plus onSucceed or onError as the stream ends.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyLoginPwdTwoFragment;

import rx.Observer;

public class ModifyLoginPwdTwoPresenter extends BasePresenter<ModifyLoginPwdTwoFragment> {
    /**
     *
     * @param verificationCode 验证码
     * @param password         新密码
     */
    public void changeLoginPassword(String verificationCode, String password) {

        // The password rules match ForgetPasswordPresenter: non-empty, 8 to 16 characters, then
        // StringUtils.checkPwd. A 17-character password stops at the length check and never
        // reaches checkPwd.
        if (StringUtils.isEmpty(password)) {
            ToastSingleUtil.showShort(mView.getActivity(), R.string.newpass_not_empty);
            return;
        } else if (password.length() < 8 || password.length() > 16) {
            ToastSingleUtil.showShort(mView.getActivity(), R.string.psw_right);
            return;
        } else if (!StringUtils.checkPwd(password)) {
            ToastSingleUtil.showShort(mView.getActivity(), R.string.psw_right2);
            return;
        } else if (StringUtils.isEmpty(verificationCode)) {
            ToastSingleUtil.showShort(mView.getActivity(), R.string.yzm_not_empty);
            return;
        }
        mView.showLoading();
        // The stored uid falls back to 0 and the token to an empty string. SPUtils reads through
        // the fragment's context, while the transformer gets the activity's application context.
        compositeSubscription.add(ApiModel.getInstance()
                .changeLoginPassword((Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""), verificationCode, password)
                .compose(new SchedulerMapTransformer<BaseBean>(mView
                        .getActivity().getApplicationContext()))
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
                        // Statuses other than 200 still complete normally, so onSucceed runs but
                        // onChangeLoginPasswordSuccess does not.
                        if (baseBean.getStatus() == 200) {
                            mView.onChangeLoginPasswordSuccess();
                        }
                    }
                }));

    }
}
