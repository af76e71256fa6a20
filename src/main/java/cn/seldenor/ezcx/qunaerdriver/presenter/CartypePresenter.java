/*
 * Loads vehicle brands, and models for a given brand, into SelectCartypeAty. Both methods read uid
 * and token from SPUtils, show loading and call ApiModel. On status 200 they pass
 * getData().getVehicles() to the view. Statuses 5 and -1 show fixed Chinese toasts, which say the
 * phone number format is wrong or the parameters are invalid. Getvehiclemodel also sends a brandId
 * and the stored citycode.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.CartypeBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SelectCartypeAty;

import rx.Observer;

public class CartypePresenter extends BasePresenter<SelectCartypeAty> {
    /**
     * Fetches the brand list; the third request argument is fixed at 300.
     */
    public void Getvehiclebrand() {
        mView.showLoading();
        // uid is cast to int and token to String from the SPUtils values, and the subscription is
        // kept in the inherited compositeSubscription.
        compositeSubscription.add(
                ApiModel.getInstance().vehiclebrand((int) SPUtils.get(mView,"uid",0),(String)SPUtils.get(mView,"token",""),300)
                        .compose(new SchedulerMapTransformer<CartypeBean>(mView
                                .getApplicationContext()))
                        .subscribe(new Observer<CartypeBean>() {
                                       @Override
                                       public void onCompleted() {
                                           // onCompleted calls onSucceed after onNext for every
                                           // status, so the view gets it even after one of the
                                           // error toasts.
                                           mView.onSucceed();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // onError takes the place of onCompleted on failure, so
                                           // onSucceed and onError are never both called for one
                                           // request.
                                           mView.onError();
                                           e.printStackTrace();
                                       }

                                       @Override
                                       public void onNext(CartypeBean messagessBean) {
                                           // Status 200 hands the vehicles list to
                                           // GetBrandlistSuccsess, statuses 5 and -1 only show a
                                           // toast, and any other status is dropped here without
                                           // feedback.
                                           if (messagessBean
                                                   .getStatus() == 200) {
                                               mView.GetBrandlistSuccsess(messagessBean.getData().getVehicles());
                                           }else if(messagessBean.getStatus() == 5){
                                               ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                           }else if(messagessBean.getStatus() == -1){
                                               ToastSingleUtil.showShort(mView, "参数填写不合法");
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Fetches models for brandId together with the citycode stored in SPUtils; the reply has the
     * same CartypeBean shape as the brand reply, so getVehicles() serves both lists.
     */
    public void Getvehiclemodel(int brandId) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().vehiclemodel((int) SPUtils.get(mView,"uid",0),(String)SPUtils.get(mView,"token",""),brandId,(String)SPUtils.get(mView,"citycode",""))
                        .compose(new SchedulerMapTransformer<CartypeBean>(mView
                                .getApplicationContext()))
                        .subscribe(new Observer<CartypeBean>() {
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
                                       public void onNext(CartypeBean messagessBean) {
                                           // Same status handling as the brand request, but status
                                           // 200 feeds GetmodellistSuccsess instead.
                                           if (messagessBean
                                                   .getStatus() == 200) {
                                               mView.GetmodellistSuccsess(messagessBean.getData().getVehicles());
                                           }else if(messagessBean.getStatus() == 5){
                                               ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                           }else if(messagessBean.getStatus() == -1){
                                               ToastSingleUtil.showShort(mView, "参数填写不合法");
                                           }
                                       }
                                   }
                        )
        );
    }
}
