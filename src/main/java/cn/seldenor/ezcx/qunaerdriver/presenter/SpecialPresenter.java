/*
 * Fetches what the special-car driver screen shows and switches order taking on or off. Each
 * method sends one request with the stored uid and token and acts on the response only when its
 * status is 200, calling a matching SpecialActivity callback. No method shows a loading state.
 * Four methods report completion and errors to the view through onSucceed and onError, while
 * getAuthStatus and Accportorder only print errors and do nothing on completion. No method uses
 * another's result, and each result arrives through its own callback.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AcceptorderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity;

import rx.Observer;

public class SpecialPresenter extends BasePresenter<SpecialActivity> {

    /**
     * 获取司机基本信息
     */
    public void getPersonalinformation() {
        // uid and token are read with defaults 0 and "". Every method here reads them again on
        // each call, so a changed stored login is picked up by the next request.
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((int) SPUtils.get(mView.getApplicationContext (), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure onError replaces onCompleted, so the view gets exactly one of
                        // onSucceed or onError.
                        mView.onError();

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserEntry strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetpersonalinformationSuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }
    //获取专车行程
    public void getUnderway() {
        // Same shape as getPersonalinformation, but against getUnderwayStroke, with the data going
        // to onGetUnderwaySuccess.
        compositeSubscription.add(ApiModel.getInstance().getUnderwayStroke((int) SPUtils.get(mView.getApplicationContext (), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnderwayStrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnderwayStrokeBean>() {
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
                    public void onNext(UnderwayStrokeBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetUnderwaySuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }
    //获取专车认证状态
    public void getAuthStatus() {
        compositeSubscription.add(ApiModel.getInstance().SpecialAuthstatus((int) SPUtils.get(mView.getApplicationContext (), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    // Completion and error both leave the view untouched here, so a failed status
                    // request produces neither an onError nor an onSucceed callback.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CertificationstatusBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetAuthStatusSuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }
    //开始收单
    public void Accportorder(final int car_status) {
        // car_status is final so the anonymous Observer can capture it. It is sent together with
        // the fixed value 2 and the "adcode" string stored in SPUtils (default "").
        compositeSubscription.add(ApiModel.getInstance().SpecialAccportorder((int) SPUtils.get(mView.getApplicationContext (), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),car_status,2,(String) SPUtils.get(mView,"adcode",""))
                .compose(new SchedulerMapTransformer<AcceptorderBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AcceptorderBean>() {
                    // As in getAuthStatus, neither completion nor errors are reported to the view.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AcceptorderBean acceptorderBean) {
                        // AccportorderSuccess receives the requested car_status, not anything from
                        // the response body.
                        if (acceptorderBean.getStatus() == 200) {
                            mView.AccportorderSuccess(car_status);
                        }
                    }
                })
        );
    }
    //获取未读消息条数
    public void getUnreadMsgCount() {
        compositeSubscription.add(ApiModel.getInstance().getUnreadMsgCount((int) SPUtils.get(mView.getApplicationContext (), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        if (unreadMsgCountBean.getStatus() == 200) {
                            // Only the unread count is passed on, so getData() must be non-null on
                            // status 200 or this line throws NullPointerException.
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                })
        );
    }
    //获取是否有预约单
    public void Appointment() {
        // Unlike the other methods, uid and token are read with mView itself as the context, and
        // two fixed arguments of 1 follow them.
        compositeSubscription.add(ApiModel.getInstance().appointment((int)SPUtils.get(mView,"uid",0),(String)SPUtils.get(mView,"token",""),1,1)
                .compose(new SchedulerMapTransformer<AppointmentBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AppointmentBean>() {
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
                    public void onNext(AppointmentBean appointmentBean) {
                        if (appointmentBean.getStatus() == 200) {
                            mView.AppointmentSuccess(appointmentBean.getData());
                        }
                    }
                })
        );
    }

}
