/*
 * Sends a withdrawal to a bank card, Alipay or WeChat. The three public methods differ only in
 * which ApiModel request they build from the amount and target id. All of them hand that request
 * to withdraw(), which shows loading, subscribes, and calls GetwithdrawSuccess on status 200 or
 * shows error_desc as a toast otherwise.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.WithdrawAty;

import rx.Observable;
import rx.Observer;

/**
 * 提现：到银行卡、支付宝或微信。成功后回到 WithdrawAty.GetwithdrawSuccess。
 */
public class WithdrawPresenter extends BasePresenter<WithdrawAty> {

    /**
     * 提现到银行卡
     */
    public void GetWithdraw(Double money, String bankCardId) {
        withdraw(ApiModel.getInstance().withdraw(uid(), token(), money, bankCardId));
    }

    /**
     * 提现到支付宝
     */
    public void GetWithdrawAli(Double money, String ali_userid) {
        withdraw(ApiModel.getInstance().withdrawAli(uid(), token(), money, ali_userid));
    }

    /**
     * 提现到微信
     */
    public void GetWithdrawWX(Double money, String wx_openid) {
        withdraw(ApiModel.getInstance().withdrawWX(uid(), token(), money, wx_openid));
    }

    private int uid() {
        return (int) SPUtils.get(mView, "uid", 0);
    }

    private String token() {
        return (String) SPUtils.get(mView, "token", "");
    }

    /**
     * Shared by all three withdrawal targets, so any change to the response handling here applies
     * to each of them alike.
     */
    private void withdraw(Observable<BaseBean> request) {
        mView.showLoading();
        compositeSubscription.add(request
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                        // A non-200 status reaches the user only through the error_desc toast, and
                        // onSucceed still follows on completion.
                        if (baseBean.getStatus() == 200) {
                            mView.GetwithdrawSuccess();
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), baseBean.getError_desc());
                        }
                    }
                }));
    }
}
