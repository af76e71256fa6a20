/*
 * Asks the server about a named file for the citycode stored in SPUtils and reports the outcome to
 * AboutAty. ValuationStatic shows loading, sends the request through ApiModel, and routes the
 * reply: status 200 goes to GetSuccsess and status 117 goes to GetFail, with file_name passed back
 * in both cases.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.AboutAty;

import rx.Observer;

public class AboutPresenter extends BasePresenter<AboutAty> {


    public void ValuationStatic(final String file_name) {
        mView.showLoading();
        // The request is composed with a SchedulerMapTransformer built from the application
        // context, and its subscription is kept in the inherited compositeSubscription.
        compositeSubscription.add(
                ApiModel.getInstance().valuationStatic(file_name,(String)SPUtils.get(mView,"citycode",""))
                        .compose(new SchedulerMapTransformer<BaseBean>(mView
                                .getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                                       @Override
                                       public void onCompleted() {
                                           // In RxJava, onCompleted follows onNext on a normal
                                           // finish, so onSucceed runs whatever status came back;
                                           // onError takes its place on failure.
                                           mView.onSucceed();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           mView.onError();
                                           e.printStackTrace();
                                       }

                                       @Override
                                       public void onNext(BaseBean messagessBean) {
                                           // Statuses other than 200 and 117 reach no view
                                           // callback here.
                                           if (messagessBean
                                                   .getStatus() == 200) {
                                               mView.GetSuccsess(file_name);
                                           } else if (messagessBean
                                                   .getStatus() == 117) {
                                              mView.GetFail(file_name);
                                           }
                                       }
                                   }
                        )
        );
    }
}
