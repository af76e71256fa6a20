/*
 * Loads one page of appointments for the user identified by the stored uid and token. When the
 * status is 200, the page's data object is passed to MyAppointmentAty.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyAppointmentAty;

import rx.Observer;

public class MyAppointmentPresenter extends BasePresenter<MyAppointmentAty> {

    /**
     * page is forwarded unchanged with no bounds check, so the caller decides which page to
     * request.
     */
    public void Appointment(int page){
        mView.showLoading();
        // SPUtils reads through the activity itself, with uid defaulting to 0 and token to an
        // empty string. The fixed 10 is sent alongside page on every call.
        compositeSubscription.add(ApiModel.getInstance().appointment((Integer)SPUtils.get(mView,"uid",0)
                , (String) SPUtils.get(mView,"token",""),10,page)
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
                                   // The whole data object goes to AppointmentSuccess. onSucceed
                                   // still runs on completion whatever the status.
                                   if (appointmentBean.getStatus() == 200){
                                       mView.AppointmentSuccess(appointmentBean.getData());
                                   }
                               }
                           }
                ));
    }
}
