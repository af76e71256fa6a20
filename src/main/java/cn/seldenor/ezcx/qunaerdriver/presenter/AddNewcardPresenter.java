/*
 * Drives the add-bank-card screen: one method requests a verification code for a phone number, and
 * the other submits the card details with that code. Each validates its input locally and stops on
 * the first failure, showing a toast and making no request. It then shows loading, calls ApiModel,
 * and reports a 200 status to the view. onCompleted calls onSucceed on AddNewcradAty, and onError
 * calls onError.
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
import cn.seldenor.ezcx.qunaerdriver.ui.activity.AddNewcradAty;

import rx.Observer;

public class AddNewcardPresenter extends BasePresenter<AddNewcradAty> {
    /**
     * Requests a code for username, which must be non-empty and exactly 11 characters long; a
     * 10-character entry stops at the second check with the phone_right toast.
     */
    public void ObtainVerificationCode(final String username) {
        if (StringUtils.isEmpty(username)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (username.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        mView.showLoading();
        // The second argument to ObtainCode is fixed at 4. The reply triggers ObtainSuccess only
        // when its status is 200; any other status leaves just the onSucceed call from
        // onCompleted.
        compositeSubscription.add(
                ApiModel.getInstance().ObtainCode(username, 4)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView
                                .getApplicationContext()))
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
                                           if (baseBean.getStatus() == 200) {
                                               mView.ObtainSuccess();
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Validates in a fixed order, so the user sees only the first problem: bank_card,
     * bank_contacts, mobile presence, mobile length of 11, code, then bank_name. account_name and
     * bankaddress go to the server unchecked.
     */
    public void RegisterPresener(final String account_name, final String bank_card, final String bank_contacts, final String code, final String mobile,
                                 final String bank_name, final String bankaddress) {
        if(StringUtils.isEmpty(bank_card)){
            ToastSingleUtil.showShort(mView, R.string.bankcardno_empty);
            return;
        }
        if(StringUtils.isEmpty(bank_contacts)){
            // An empty bank_contacts shows the bankcardtype_empty message.
            ToastSingleUtil.showShort(mView, R.string.bankcardtype_empty);
            return;
        }

        if (StringUtils.isEmpty(mobile)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (mobile.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }


        if (StringUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }
        // An empty bank_name shows the city_empty message.
        if(StringUtils.isEmpty(bank_name)){
            ToastSingleUtil.showShort(mView, R.string.city_empty);
            return;
        }
        mView.showLoading();
        // uid and token come from SPUtils and are cast to int and String, so the stored values
        // must have those types or the cast throws ClassCastException before the request is built.
        compositeSubscription.add(
                ApiModel.getInstance().bindbank((int) SPUtils.get(mView,"uid",0),(String)SPUtils.get(mView,"token",""),account_name,bank_card,bank_contacts,code,mobile,bank_name,bankaddress)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView
                                .getApplicationContext()))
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
                                           // Only status 200 calls RegisterSuccess; any other
                                           // status still ends in onSucceed through onCompleted.
                                           if (baseBean.getStatus() == 200) {
                                               mView.RegisterSuccess();
                                           }
                                       }
                                   }
                        )
        );
    }
}
