/*
 * Sends a customer-contact message, made of text, a label and an email, to the server for the
 * contact screen. The complain method logs the input, shows loading and calls ApiModel.contact
 * with the stored uid and token. An RxJava Observer turns the single reply into the view's success
 * or error callbacks.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import rx.Observer;

public class ContactCustomerPresenter extends BasePresenter<ContactCustomerAty> {
    public void complain(String text,String label,String email) {
        // This logs the raw text, label and email under the tag "qjb", with separators between
        // them.
        Log.i("qjb", "onClick: "+text+"****"+label+"&&&&"+email);
        mView.showLoading();
        // The uid defaults to 0 and the token to an empty string when SPUtils has nothing saved.
        // The subscription is added to compositeSubscription from BasePresenter.
        compositeSubscription.add(ApiModel.getInstance()
                .contact(
                        (Integer) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        text,
                        label,
                        email)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // This is called on any normal completion, whatever the status. A failed
                        // request calls onError instead, so the view always gets one of the two.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A reply with status 200 calls onComplainSuccess and is then followed by
                        // onSucceed. Any other status leads only to onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}
