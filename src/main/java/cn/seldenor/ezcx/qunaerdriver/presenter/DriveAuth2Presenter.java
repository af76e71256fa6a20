/*
 * Validates a driver's identity and licence details and submits them for certification through one
 * of two entry points. The two differ only in the ApiModel call they use: Drivinglicencecertify or
 * specialDrivinglicencecertify. Each runs the same ordered checks and stops at the first failure
 * with a toast. It then shows loading and sends uid and token from SPUtils along with every field.
 * A reply with status 200 passes getData() to DriverAuthSuccess on DriverAuth2Aty. isName supplies
 * the name check used by both.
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
import cn.seldenor.ezcx.qunaerdriver.ui.activity.DriverAuth2Aty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

public class DriveAuth2Presenter extends BasePresenter<DriverAuth2Aty> {

    /**
     * Returns true only when the whole name is one or more characters in the CJK range U+4E00 to
     * U+9FA5. matches() needs a full match, so a name with any Latin letter, digit or space fails.
     * The pattern is compiled on every call.
     */
    public boolean isName(String name) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }
    /**
     * Checks run in this order: name length of at least 2; name all CJK; licence number at most 18
     * characters and accepted by IsIdCard; firstget non-zero; the four photos when is_revised is
     * 0; then city and age non-empty.
     */
    public void DriveAuth(String name, String driving_license_number, long firstget,int is_revised,int certify_id,final String driving_license_photo
            , final String driving_license_deputy, final String identity_card_front, final String identity_card_back
            , final String city, final String age, final int sex) {
        // A single-character name stops here with ralename_no_num before the character check; a
        // null name would throw NullPointerException.
        if (name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isName(name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
            return;
        }
        // A 19-character number fails this length check before IsIdCard is called; an 18-character
        // one still has to pass IsIdCard.
        if (driving_license_number.length() > 18) {
            ToastSingleUtil.showShort(mView, R.string.driving_licence);
            return;
        }
        if (!IsIdCard.isIdCard(driving_license_number)) {
            Toast.makeText(mView, R.string.driving_licence, Toast.LENGTH_SHORT).show();
            return;
        }
        // A firstget of 0 is rejected with the selsect_no_time message.
        if (firstget == 0) {
            ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
            return;
        }

        // The photo checks apply only when is_revised is 0; for any other value, empty photo
        // strings are sent to the server as they are.
        if(is_revised == 0){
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

        // city and age are required whatever is_revised is.
        if(TextUtils.isEmpty(city)){
            ToastSingleUtil.showShort(mView, "");
            return;
        }
        if(TextUtils.isEmpty(age)){
            ToastSingleUtil.showShort(mView, "");
            return;
        }
        mView.showLoading();
        // sex and certify_id are sent without checks, and the subscription is kept in the
        // inherited compositeSubscription.
        compositeSubscription.add(
                ApiModel.getInstance().Drivinglicencecertify((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), name, driving_license_number, firstget,is_revised,certify_id,driving_license_photo,driving_license_deputy,identity_card_front,identity_card_back,city,age,sex)
                        .compose(new SchedulerMapTransformer<AuthBean>(mView
                                .getApplicationContext()))
                        .subscribe(new Observer<AuthBean>() {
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
                                           // Only status 200 reaches DriverAuthSuccess. Other
                                           // statuses end with onSucceed from onCompleted alone,
                                           // and a request failure goes to onError instead.
                                           if (messagessBean
                                                   .getStatus() == 200) {
                                               mView.DriverAuthSuccess(messagessBean.getData());
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Runs the same checks as DriveAuth in the same order, so a change to one set of rules needs
     * the same change here; only the ApiModel call differs.
     */
    public void specialDriveAuth(String name, String driving_license_number, long firstget,int is_revised,int certify_id,final String driving_license_photo
            , final String driving_license_deputy, final String identity_card_front, final String identity_card_back
            , final String city, final String age, final int sex) {
        if (name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isName(name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
            return;
        }
        // As in DriveAuth, a length over 18 is rejected before IsIdCard runs.
        if (driving_license_number.length() > 18) {
            ToastSingleUtil.showShort(mView, R.string.driving_licence);
            return;
        }
        if (!IsIdCard.isIdCard(driving_license_number)) {
            Toast.makeText(mView, R.string.driving_licence, Toast.LENGTH_SHORT).show();
            return;
        }
        if (firstget == 0) {
            ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
            return;
        }

        // Photos are required only when is_revised is 0.
        if(is_revised == 0){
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

        if(TextUtils.isEmpty(city)){
            ToastSingleUtil.showShort(mView, "");
            return;
        }
        if(TextUtils.isEmpty(age)){
            ToastSingleUtil.showShort(mView, "");
            return;
        }
        mView.showLoading();
        // Sends the same arguments, in the same order as DriveAuth, to
        // specialDrivinglicencecertify.
        compositeSubscription.add(
                ApiModel.getInstance().specialDrivinglicencecertify((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), name, driving_license_number, firstget,is_revised,certify_id,driving_license_photo,driving_license_deputy,identity_card_front,identity_card_back,city,age,sex)
                        .compose(new SchedulerMapTransformer<AuthBean>(mView
                                .getApplicationContext()))
                        .subscribe(new Observer<AuthBean>() {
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
                                           // A 200 reply calls the same DriverAuthSuccess as
                                           // DriveAuth, so the view cannot tell from the callback
                                           // which path succeeded.
                                           if (messagessBean
                                                   .getStatus() == 200) {
                                               mView.DriverAuthSuccess(messagessBean.getData());
                                           }
                                       }
                                   }
                        )
        );
    }

}
