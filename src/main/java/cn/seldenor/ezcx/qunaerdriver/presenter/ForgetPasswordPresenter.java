/*
 * Drives the password-reset screen. ObtainVerificationCode checks the phone number and then
 * requests a verification code. ForgetPassword checks the phone, the new password, the
 * confirmation and the code before it submits the reset. Each request shows the view's loading
 * state first and is added to the shared compositeSubscription. It then reports back through the
 * view: onSucceed on completion, onError on failure, and ObtainSuccess or FindSuccess only when
 * the response status is 200.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ForgetPasswordActivity;

import rx.Observer;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> {

    /**
     * The number is checked before any network work, and a failed check shows a toast and returns
     * without calling showLoading. Only the length is tested, so "13800138000" (11 characters)
     * passes and "1380013800" (10) is rejected with phone_right.
     */
    public void ObtainVerificationCode(String mobile_phone){
        if (StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }else if (mobile_phone.length() != 11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        mView.showLoading();
      // Sends the phone with the fixed value 3 to ObtainCode. Unlike the uid-based code requests
      // in the other presenters, no stored uid or token is sent.
      compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone,3)
               .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
              .subscribe(new Observer<BaseBean>() {

                             @Override
                             public void onCompleted() {
                                 // Rx delivers onCompleted only after a stream that did not fail,
                                 // and never after onError, so exactly one of onSucceed and
                                 // onError ends the request. onSucceed runs even when the status
                                 // was not 200.
                                 mView.onSucceed();
                             }

                             @Override
                             public void onError(Throwable e) {
                                 mView.onError();
                                 e.printStackTrace();
                             }

                             @Override
                             public void onNext(BaseBean baseBean) {
                                   // A response with any other status still completes normally, so
                                   // the view gets onSucceed but never ObtainSuccess.
                                   if (baseBean.getStatus() == 200){
                                       mView.ObtainSuccess();
                                   }
                             }
                         }
              ));
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one toast at
     * a time. An empty phone here shows user_not_empty rather than the phone_not_empty used by
     * ObtainVerificationCode.
     */
    public void ForgetPassword(String mobile_phone,String verify_code,String new_password,String confirm_password){

        if (StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }else if (mobile_phone.length() != 11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }else if (StringUtils.isEmpty(new_password)){
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
            return;
        }else if (new_password.length() < 8 || new_password.length() > 16){
            ToastSingleUtil.showShort(mView, R.string.psw_right);
            return;
        }else if (!StringUtils.checkPwd(new_password)){
            ToastSingleUtil.showShort(mView, R.string.psw_right2);
            return;
        }else if (StringUtils.isEmpty(confirm_password)){
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
            return;
        }else   if (StringUtils.isEmpty(verify_code)){
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }

        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ForgetPassword(mobile_phone, verify_code, new_password, confirm_password)
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry messagessBean) {
                        // Status 200 alone triggers FindSuccess, and the rest of the UserEntry
                        // body is not read here.
                        if (messagessBean.getStatus() == 200){
                            mView.FindSuccess();

                        }
                    }
                }));
    }

}
