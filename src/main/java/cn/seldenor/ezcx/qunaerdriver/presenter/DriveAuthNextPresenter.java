/*
 * Checks the first-step vehicle-certification form for DriverAuthNextAty and, if valid, posts it
 * through ApiModel. Both methods require owner_name to be at least two characters long and made up
 * only of ideographs in the range U+4E00 to U+9FA5. They then require the brand, registration
 * date, engine number, identification number and emissions fields. Four photo fields follow;
 * DriveAuth checks them only when is_modify is 0, and DriveAuth2 always checks them. Each request
 * sends an empty literal in the argument slot where DriveAuthNext2Presenter passes
 * driving_permit_deputy_page. Results reach the view through DriverAuthNextSuccess on status 200,
 * then onSucceed or onError.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.DriverAuthNextAty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

/**
 * Relies on mView and compositeSubscription inherited from BasePresenter. The class holds no
 * state, so calls do not need to happen in any particular order.
 */
public class DriveAuthNextPresenter extends BasePresenter<DriverAuthNextAty> {

    public DriveAuthNextPresenter() {
    }


    /**
     * Full-string match against one or more characters from U+4E00 to U+9FA5. An empty string,
     * digits, spaces or any Latin letter make it return false.
     */
    public boolean isName(String name) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }


    /**
     * Sends the vehicle details with type and certify_id. Validation is a single else-if chain
     * that shows one toast for the first problem found, and only a fully valid form reaches the
     * request.
     */
    public void DriveAuth(int type, int is_modify, String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date, String engine_number, int certify_id,
                          String driving_permit_photo, String commercial_policy_photo, String driver_qualification_certificate,
                          String vehicle_operating_license, String emissions,String vehicle_identification_number) {
        // owner_name is checked twice, for length and then for character set. A two-letter Latin
        // name passes the first check and stops at ralename_no_chinase. owner_name must be
        // non-null, because length() is called before any other test.
        if (owner_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isName(owner_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(vehicle_brand)){
            ToastSingleUtil.showShort(mView, R.string.selsect_cartype);
        }else if(vehicle_registration_date==0){
            ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
        } else if (StringUtils.isEmpty(engine_number)){
            ToastSingleUtil.showShort(mView, R.string.selsect_engine_number);
        }else if (StringUtils.isEmpty(vehicle_identification_number)){
            ToastSingleUtil.showShort(mView, R.string.selsect_vehicle_number);
        }else if (StringUtils.isEmpty(emissions)){
            ToastSingleUtil.showShort(mView, R.string.emissions);
        }else {
            // Only is_modify 0 enforces the photo uploads. Any other value skips them, and the
            // request then goes out with whatever photo strings were passed.
            if (is_modify == 0) {
                // Each missing photo returns at once, so only the first gap in the order permit,
                // commercial policy, qualification certificate, operating license is reported.
                if (TextUtils.isEmpty(driving_permit_photo)) {
                    ToastSingleUtil.showShort(mView, "请上传行驶证图片");
                    return;
                }
                if (TextUtils.isEmpty(commercial_policy_photo)) {
                    ToastSingleUtil.showShort(mView, "");
                    return;
                }
                if (TextUtils.isEmpty(driver_qualification_certificate)) {
                    ToastSingleUtil.showShort(mView, "");
                    return;
                }
                if (TextUtils.isEmpty(vehicle_operating_license)) {
                    ToastSingleUtil.showShort(mView, "请上传车辆许可证");
                    return;
                }
            }
            // Loading is shown only here, after all checks have passed. onCompleted or onError
            // then hands control back to the view.
            mView.showLoading();
            // The uid and token are cast from SPUtils values that default to 0 and empty. The
            // empty literal after vehicle_operating_license fills the deputy-page position.
            compositeSubscription.add(ApiModel.getInstance()
                    .Drivinglicensecertify(type, (Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),

                            licence_plate, owner_name, vehicle_brand, vehicle_registration_date,
                            engine_number, certify_id,
                            driving_permit_photo, commercial_policy_photo, driver_qualification_certificate, vehicle_operating_license, ""
                            ,emissions,vehicle_identification_number
                    )
                    .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<AuthBean>() {
                        // onSucceed fires on every normal completion, including responses whose
                        // status is not 200.
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        // A failed request calls onError in place of onCompleted, so onSucceed is
                        // not called.
                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(AuthBean messagessBean) {

                            // DriverAuthNextSuccess is called only for status 200.
                            if (messagessBean.getStatus() == 200) {
                                mView.DriverAuthNextSuccess();
                            }
                        }
                    }));
        }
    }
    /**
     * Drivinglicensecertify2 variant. It has no type, certify_id or is_modify, and it appends the
     * citycode read from SPUtils, which defaults to empty.
     */
    public void DriveAuth2(String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date, String engine_number,
                          String driving_permit_photo, String commercial_policy_photo, String driver_qualification_certificate,
                          String vehicle_operating_license,String emissions,String vehicle_identification_number) {
        // Uses the same ordered name and field checks as DriveAuth, so each method shows the same
        // first toast for the same bad input.
        if (owner_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isName(owner_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(vehicle_brand)){
            ToastSingleUtil.showShort(mView, R.string.selsect_cartype);
        }else if(vehicle_registration_date==0){
            ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
        } else if (StringUtils.isEmpty(engine_number)){
            ToastSingleUtil.showShort(mView, R.string.selsect_engine_number);
        }else if (StringUtils.isEmpty(vehicle_identification_number)){
            ToastSingleUtil.showShort(mView, R.string.selsect_vehicle_number);
        }else if (StringUtils.isEmpty(emissions)){
            ToastSingleUtil.showShort(mView, R.string.emissions);
        }else {
            // These four photo checks always run here, because this method has no is_modify
            // switch.
            if (TextUtils.isEmpty(driving_permit_photo)) {
                ToastSingleUtil.showShort(mView, "请上传行驶证图片");
                return;
            }
            if (TextUtils.isEmpty(commercial_policy_photo)) {
                ToastSingleUtil.showShort(mView, "");
                return;
            }
            if (TextUtils.isEmpty(driver_qualification_certificate)) {
                ToastSingleUtil.showShort(mView, "");
                return;
            }
            if (TextUtils.isEmpty(vehicle_operating_license)) {
                ToastSingleUtil.showShort(mView, "请上传车辆许可证");
                return;
            }
            mView.showLoading();
            // The argument order matches DriveAuthNext2Presenter.DriveAuth2, except for the empty
            // literal that takes the deputy-page position.
            compositeSubscription.add(ApiModel.getInstance()
                    .Drivinglicensecertify2((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),
                            licence_plate, owner_name, vehicle_brand, vehicle_registration_date,
                            engine_number,(String) SPUtils.get(mView, "citycode", ""),
                            driving_permit_photo, commercial_policy_photo, driver_qualification_certificate, vehicle_operating_license, ""
                            ,emissions,vehicle_identification_number
                    )
                    .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<AuthBean>() {
                        // Runs after onNext whatever the status, so the view always leaves its
                        // loading state on success.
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
                        public void onNext(AuthBean messagessBean) {

                            // Only status 200 reports success; other statuses produce no callback
                            // apart from onSucceed.
                            if (messagessBean.getStatus() == 200) {
                                mView.DriverAuthNextSuccess();
                            }
                        }
                    }));
        }
    }


}
