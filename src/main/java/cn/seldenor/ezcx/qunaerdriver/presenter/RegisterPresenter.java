/*
 * Validates the phone, code and password input of the registration screen and sends two requests:
 * one asks for a verification code, the other creates the account. Each method checks its input in
 * a fixed order and stops at the first failure with a toast on the RegisterActivity held in mView.
 * Only input that passes every check shows loading and starts a request. That request runs through
 * SchedulerMapTransformer, is added to the inherited compositeSubscription, and is answered by an
 * anonymous Observer that reports completion or error to the view and acts on the response status.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.MobileInfoUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.RegisterActivity;

import rx.Observer;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    /**
     *获取验证码
     * @param mobile_phone
     */
    public void ObtainVerificationCode(String mobile_phone){
        // Only emptiness and an exact length of 11 characters are checked, so "1234567890a" passes
        // while the 10-character "1380000000" is rejected.
        if (StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView,R.string.phone_not_empty);
        }else if(mobile_phone.length()!=11){
            ToastSingleUtil.showShort(mView,R.string.phone_right);
        }else{
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone,1)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            // onSucceed runs whenever the stream completes, whatever status the
                            // response carried; ObtainSuccess below is kept for status 200.
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the stream ends here instead of in onCompleted, so the
                            // view gets onError and never onSucceed for this request.
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Statuses other than 200 are dropped without a message.
                            if(baseBean.getStatus()==200){
                                mView.ObtainSuccess();
                            }
                        }
                    }));
        }
    }

    /**
     * 注册
     * @param password
     * @param confirm_password
     * @param mobile_phone
     * @param verify_code
     */
    public void RegisterPresener(String mobile_phone,String password, String confirm_password,String verify_code){



        // The checks run in this order, and only the first failing one shows its toast: phone
        // empty, phone length, code empty, password empty, password length, StringUtils.checkPwd,
        // confirmation empty, confirmation mismatch.
        if (StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView,R.string.phone_not_empty);
         }else if(mobile_phone.length()!=11){
            ToastSingleUtil.showShort(mView,R.string.phone_right);
         }else if(StringUtils.isEmpty(verify_code)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
        }else if(StringUtils.isEmpty(password)){
            ToastSingleUtil.showShort(mView,R.string.pass_not_empty);
        }else if(password.length() < 8 || password.length() > 16){
           ToastSingleUtil.showShort(mView,R.string.psw_right);
        }else if(!StringUtils.checkPwd(password)){
            ToastSingleUtil.showShort(mView,R.string.psw_right2);
        }else if (StringUtils.isEmpty(confirm_password)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
        } else if (!confirm_password.equals(password)) {
            ToastSingleUtil.showShort(mView, R.string.psw_not_empty);
        }else {
            mView.showLoading();
            // Device id and phone identifiers are collected only after validation has passed; the
            // stored values are read with "" as the default.
            String deviceId = (String) SPUtils.get(mView,"DeviceId", "");
            String mac =MobileInfoUtil.getMobileMAC(mView.getApplicationContext());
            String imei=MobileInfoUtil.getIMEI(mView.getApplicationContext());
            String imsi=MobileInfoUtil.getIMSI(mView.getApplicationContext());
            // lat and lon are read from SPUtils as strings. Both the password and its confirmation
            // are sent, in the argument order Register takes.
            compositeSubscription.add(ApiModel.getInstance().Register(mobile_phone, password,confirm_password ,verify_code,deviceId,(String)SPUtils.get(mView.getApplicationContext(),"lat",""),(String)SPUtils.get(mView.getApplicationContext(),"lon",""),mac,imsi,imei)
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
                            // Status 200 hands the whole UserEntry to RegisterSuccess. 2, 3, 4, 5
                            // and -1 each show their own fixed toast, and any other status shows
                            // nothing.
                            if (messagessBean.getStatus() == 200) {
                                mView.RegisterSuccess(messagessBean);
                            }else if(messagessBean.getStatus()==2){
                                ToastSingleUtil.showShort(mView,"昵称已经存在");
                            }else if(messagessBean.getStatus()==3){
                                ToastSingleUtil.showShort(mView,"手机号码已经存在");
                            }else if(messagessBean.getStatus()==4){
                                ToastSingleUtil.showShort(mView,"密码不一致");
                            }else if(messagessBean.getStatus()==5){
                                ToastSingleUtil.showShort(mView,"'手机号码格式错误");
                            }else if (messagessBean.getStatus() == -1){
                                ToastSingleUtil.showShort(mView,"'验证失败");
                            }
                        }
                    })
            );

        }
    }

}
