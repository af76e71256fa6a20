/*
 * Backs BalenceAty with two requests: a filtered transaction record list and the server's system
 * time. Each request reads the stored uid and token, goes through SchedulerMapTransformer, and
 * ends in onSucceed or onError on the activity. The record list call maps three reply statuses to
 * different outcomes. The time call passes only one nested field onward.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.BalenceAty;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class MyWalltePresenter extends BasePresenter<BalenceAty> {
    /**
     * by_no, status and date are forwarded in that order after the credentials, and the date
     * string is not parsed or checked before sending.
     */
    public void GettransactionrecordList(int by_no, int status, String date) {

        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", "")
                        , by_no
                        , status
                        , date)
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<TransactionRecordBean>() {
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
                            public void onNext(TransactionRecordBean messagessBean) {
                                // The whole bean, not just its data, goes to the view on status
                                // 200, so the activity reads every field it needs from the full
                                // reply.
                                if (messagessBean.getStatus() == 200) {
                                    mView.GettransactionrecordListSuccess(messagessBean);
                                } else if (messagessBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (messagessBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }
                            }
                        }));

    }

    /**
     * Fetches the system time without showing the loading indicator, yet onSucceed or onError
     * still runs at the end.
     */
    public void getSystemTime() {
        compositeSubscription.add(
                ApiModel.getInstance().getSystemTime((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", ""))
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<SystemconfigurationBean>() {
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
                            public void onNext(SystemconfigurationBean messagessBean) {
                                if (messagessBean.getStatus() == 200) {
                                    // Only the nested system_time value is handed over. A 200
                                    // reply with null data would throw here, inside onNext.
                                    mView.getSystemTimeSuccess(messagessBean.getData().getSystem_time());
                                }
                            }
                        }));
    }
}
