/*
 * Checks a driver's identity and licence details for DriverAuthAty, then submits them through
 * ApiModel.Drivinglicencecertify with the stored uid and token. Checks run in this order: name,
 * licence number, receive date, then the four photo fields when is_modify is 0, and last the city
 * name and age. The first failure shows a toast and no request is made. On status 200 the response
 * data is handed to DriverAuthSuccess, and onSucceed or onError follows.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.utils.IsIdCard;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.DriverAuthAty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

/**
 * Stateless presenter; mView and compositeSubscription come from BasePresenter.
 */
public class DriveAuthPresenter extends BasePresenter<DriverAuthAty> {

    public DriveAuthPresenter() {
    }


    /**
     * True only for a non-empty string made up entirely of characters from U+4E00 to U+9FA5.
     */
    public boolean isName(String name) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }


    /**
     * @param real_name                  真实姓名
     * @param driving_license_number 身份证号
     */
    public void DriveAuth(String real_name, String driving_license_number, long receive_date, int is_modify, int certify_id,
                          String driving_license_photo, String driving_license_deputy, String identity_card_front, String identity_card_back,
                          String city_name, String age, int gender) {

        // real_name must be non-null and at least two characters long, then pass isName. A
        // one-character name stops at the first branch.
        if (real_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isName(real_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (driving_license_number.length() > 18) {
            ToastSingleUtil.showShort(mView, R.string.driving_licence);
        } else if (!IsIdCard.isIdCard(driving_license_number)) {
            Toast.makeText(mView, R.string.driving_licence, Toast.LENGTH_SHORT).show();
        } else if(receive_date==0){
            ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
        }else {
            // The four photo checks run only when is_modify is 0, and each one returns early on
            // the first empty field.
            if (is_modify == 0) {
                if (TextUtils.isEmpty(driving_license_photo)) {
                    ToastSingleUtil.showShort(mView, "");
                    return;
                }
                if (TextUtils.isEmpty(driving_license_deputy)) {
                    ToastSingleUtil.showShort(mView, "");
                    return;
                }
                if (TextUtils.isEmpty(identity_card_front)) {
                    ToastSingleUtil.showShort(mView, "请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(identity_card_back)) {
                    ToastSingleUtil.showShort(mView, "请上传身份证背面");
                    return;
                }
            }
            // city_name and age are checked after the photos, whatever is_modify is. These
            // branches do not return, but the else-if still keeps the request from being sent.
            if (TextUtils.isEmpty(city_name)) {
                ToastSingleUtil.showShort(mView, "");
            } else if (TextUtils.isEmpty(age)) {
                ToastSingleUtil.showShort(mView, "");
            } else {
                mView.showLoading();
                // receive_date, is_modify and certify_id are forwarded as given. gender is passed
                // on unvalidated.
                compositeSubscription.add(ApiModel.getInstance()
                        .Drivinglicencecertify((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),
                                real_name, driving_license_number, receive_date,
                                is_modify, certify_id,
                                driving_license_photo, driving_license_deputy, identity_card_front, identity_card_back,
                                city_name , age, gender
                        )
                        .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<AuthBean>() {
                            // Runs after onNext on normal completion, whatever the status.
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

                                // Only status 200 passes getData() on to DriverAuthSuccess.
                                if (messagessBean.getStatus() == 200) {
                                    mView.DriverAuthSuccess(messagessBean.getData());
                                }
                            }
                        }));
            }
        }
    }


}
