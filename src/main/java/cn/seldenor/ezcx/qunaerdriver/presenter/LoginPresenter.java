/*
 * Validates login input and submits it together with device identifiers, handing the returned
 * UserEntry to LoginActivity on status 200. Validation runs first and returns after a toast on the
 * first bad field. Only after that does it show loading, gather the stored device id plus MAC,
 * IMEI and IMSI, and send them with the phone, password and coordinates. The view gets onSucceed
 * on completion or onError on failure.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.MobileInfoUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.LoginActivity;

import rx.Observer;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * lat and lng are not validated and are forwarded exactly as received.
     */
    public void LoginPersener(String mobile_phone,String password,String lat,String lng){


        if (StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView,R.string.user_not_empty);
            return;
        }else   if (mobile_phone.length() != 11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }else if (StringUtils.isEmpty(password)){
            ToastSingleUtil.showShort(mView,R.string.pass_not_empty);
            return;
        }


        mView.showLoading();
        // Reads through the activity itself as context and defaults to an empty string when no
        // DeviceId has been stored.
        String device_id = (String) SPUtils.get(mView, "DeviceId","");
        String mac = MobileInfoUtil.getMobileMAC(mView.getApplicationContext());
        String imei = MobileInfoUtil.getIMEI(mView.getApplicationContext());
        String imsi = MobileInfoUtil.getIMSI(mView.getApplicationContext());
        // Argument order matters: imsi is passed before imei, the reverse of the order in which
        // they are read above.
        compositeSubscription.add(ApiModel.getInstance().Login(mobile_phone,password,lat,lng,device_id,mac,imsi,imei)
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
                                   // On status 200 the whole UserEntry is handed to LoginSuccess
                                   // unchanged. Other statuses end with onSucceed only.
                                   if (messagessBean.getStatus() == 200){
                                      mView.LoginSuccess(messagessBean);

                                   }
                               }
                           }
                ));

    }
}
