/*
 * Loads heat-map coverage for HeatmapAty. It reads the saved city code and combines it with the
 * service type of the user held by App. When the server answers with status 200, it passes only
 * the coverage data to the view. As elsewhere, onSucceed follows completion and onError follows
 * failure.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.HeatmapAty;

import rx.Observer;

public class HeatmapPresenter extends BasePresenter<HeatmapAty>{

    /**
     * Fetches heatmap coverage for the stored city and the current user's service type. It takes
     * no arguments.
     */
    public void getHeatmap(){
        // Falls back to "0" when no city code has been stored, so the request is still sent rather
        // than skipped.
        String citycode = (String) SPUtils.get(mView.getApplicationContext(), "citycode", "0");

        mView.showLoading();
        // App.getUserBean() and its car status must already be set, because they are dereferenced
        // while the request is built, after showLoading has run.
        compositeSubscription.add(ApiModel.getInstance().getHeatmap(citycode,App.getUserBean().getCar_status().getService_type() )
                .compose(new SchedulerMapTransformer<HeatmapBean>(mView.getApplicationContext()))
                .subscribe(new Observer<HeatmapBean>() {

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
                               public void onNext(HeatmapBean messagessBean) {
                                   // Only the coverage list from the data object reaches the view,
                                   // and the other response fields are ignored.
                                   if (messagessBean.getStatus() == 200){
                                      mView.onGetLngListSuccess(messagessBean.getData().getCoverage());
                                   }
                               }
                           }
                ));
    }

}
