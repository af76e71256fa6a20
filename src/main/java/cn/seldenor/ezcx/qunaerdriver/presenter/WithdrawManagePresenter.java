/*
 * Drives the withdrawal-account screen: fetching the Alipay authorization string, binding an
 * account after third-party authorization, and unbinding. Each call shows loading and sends uid
 * and token from the private helpers along with the request. On status 200 the result goes to a
 * WithdrawManageAty callback; any other status shows the server's error_desc as a toast. For
 * Alipay, getAuthInfo supplies the string used to start authorization, and its result is what
 * bindAccount later sends.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BindAccountBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.WithdrawManageAty;

import rx.Observer;

/**
 * 提现账号管理：支付宝授权参数、绑定和解绑支付宝 / 微信账号。type 为 "ali" 或 "wx"。
 */
public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {

    /**
     * 获取支付宝授权参数，成功后交给 getAuthinfoSuccess 调起支付宝授权
     */
    public void getAuthInfo() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getAuthInfo(uid(), token())
                .compose(new SchedulerMapTransformer<AuthInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AuthInfoBean>() {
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
                    public void onNext(AuthInfoBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only the auth_info string is passed on; the other fields of the
                            // response data are not used here.
                            mView.getAuthinfoSuccess(bean.getData().getAuth_info());
                        } else {
                            // The toast text comes straight from the server's error_desc, so what
                            // the user reads depends entirely on the response.
                            ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 绑定账号：account 为支付宝 open id 或微信 openid，auth_code 为支付宝授权码或微信 access_token
     */
    public void bindAccount(final String type, String account, String auth_code) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().bindAccount(uid(), token(), type, account, auth_code)
                .compose(new SchedulerMapTransformer<BindAccountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BindAccountBean>() {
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
                    public void onNext(BindAccountBean bean) {
                        if (bean.getStatus() == 200) {
                            // type is the caller's value, captured as final for the anonymous
                            // observer, while account and name come from the server's response, so
                            // the screen shows what the server actually bound.
                            mView.bindAccountSuccess(type, bean.getData().getAccount(), bean.getData().getName());
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 解绑账号
     */
    public void unbindaccount(final String type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().unbindAccount(uid(), token(), type)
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
                    public void onNext(BaseBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only type is echoed back; it tells the screen which kind of account
                            // to clear, and nothing else is taken from the response.
                            mView.unbindAccountSuccess(type);
                        } else {
                            ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                        }
                    }
                }));
    }

    private int uid() {
        // Reads the saved uid with the activity itself as the context, defaulting to 0 when none
        // is stored.
        return (int) SPUtils.get(mView, "uid", 0);
    }

    private String token() {
        // Reads the saved login token, empty when absent; it is read fresh for every request
        // rather than cached.
        return (String) SPUtils.get(mView, "token", "");
    }
}
