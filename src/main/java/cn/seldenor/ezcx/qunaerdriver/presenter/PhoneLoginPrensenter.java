/*
 * Drives phone login for PhoneLoginActivity in two steps: request a verification code, then log in
 * with that code. Both steps first check the phone number locally and stop with a toast before any
 * network call if the check fails. Login builds a parameter map from the phone, the code, optional
 * coordinates, the stored device id and hardware identifiers from MobileInfoUtil. The result
 * returns through loginSuccess. Loading is shown only after validation passes, so a rejected
 * number never leaves a spinner without a matching onSucceed or onError.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.MobileInfoUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.PhoneLoginActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

import rx.Observer;

public class PhoneLoginPrensenter extends BasePresenter<PhoneLoginActivity> {


    /**
     * A blank number shows a toast saying it cannot be empty. Any length other than 11 shows the
     * phone_right string resource. For example, "1380013800" has 10 characters and is rejected
     * with no request sent.
     */
    public void ObtainVerificationCode(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
            return;
        } else if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView,R.string.phone_right);
            return;
        }
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().ObtainCode(phone,5)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getStatus() == 200) {
                                    // Only status 200 reaches ObtainSuccess. Other replies end
                                    // quietly in onSucceed.
                                    mView.ObtainSuccess();

                                }
                            }
                        }));

    }

    /**
     * Validation repeats the code-request checks, since login can be called without a code having
     * been requested in this presenter.
     */
    public void PhoneLogin(String phone, String code, double lat, double lon) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
            return;
        } else if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView,R.string.phone_right);
            return;
        }

        // The hardware identifiers are read before loading is shown, and each one goes into the
        // map as whatever string MobileInfoUtil returns.
        String mac = MobileInfoUtil.getMobileMAC(mView);
        String imsi = MobileInfoUtil.getIMSI(mView);
        String imei = MobileInfoUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", phone);
        params.put("verify_code", code);
        // Coordinates are sent only when both are non-zero. With lat 31.2 and lon 0, neither key
        // is added, so an unset fix is never sent as a real position.
        if (lat != 0 && lon != 0) {
            params.put("lat", lat);
            params.put("lon", lon);
        }
        params.put("platform", "android");
        params.put("device_id", deviceId);
        params.put("is_driver", 0);
        params.put("login_mac", mac);
        params.put("login_imsi", imsi);
        params.put("login_imei", imei);
        // hardwarestring reuses the MAC value already sent as login_mac.
        params.put("hardwarestring", mac);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .phoneLogin(params)//登录
                .compose(new SchedulerMapTransformer<>(mView))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only notifies the view, and this observer does not print the
                        // throwable.
                        mView.onError();
                    }

                    @Override
                    public void onNext(UserEntry userEntry) {
                        // The full UserEntry goes to loginSuccess, so storing the uid and token
                        // from it is left to the activity.
                        if (userEntry.getStatus() == 200) {
                            mView.loginSuccess(userEntry);
                        }
                    }
                }));
    }

}
