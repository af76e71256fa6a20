/*
 * Lists and deletes bank cards, identifying each call by the uid and token read through SPUtils.
 * Both methods show loading, send one request and report back through MyBankCardAty. The card list
 * goes to myCardSuccess and a deletion goes to deleteSuccess, each only on status 200, with
 * onSucceed or onError ending every request. Nothing here reloads the list after a delete; any
 * refresh must come from another getMyCard call.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.MyBankCardAty;

import rx.Observer;

public class MyBankcardPresenter extends BasePresenter<MyBankCardAty> {


    /**
     * 获取我的银行卡列表
     */
    public void getMyCard(){

        // No input is needed. The stored uid defaults to 0 and the token to an empty string when
        // absent.
        mView.showLoading();
        // The activity itself serves as the SPUtils context, while the transformer gets its
        // application context.
        compositeSubscription.add(ApiModel.getInstance().mycard((Integer)SPUtils.get(mView,"uid",0)
                , (String) SPUtils.get(mView,"token",""))
                .compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BankBean>() {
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
                               public void onNext(BankBean messagessBean) {
                                   if (messagessBean.getStatus() == 200){
                                       // Only the bankcards list inside the data object is passed
                                       // to the activity.
                                       mView.myCardSuccess(messagessBean.getData().getBankcards());
                                   }
                               }
                           }
                ));
    }

    /**
     * cardid is sent as given, and nothing here checks it against the list loaded by getMyCard.
     */
    public void DeleteCard(int cardid){

        mView.showLoading();
        // Uses the same stored uid and token as getMyCard, so both calls act for the same account.
        compositeSubscription.add(ApiModel.getInstance().deleteCard((Integer)SPUtils.get(mView,"uid",0)
                , (String) SPUtils.get(mView,"token",""),cardid)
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
                               public void onNext(BaseBean messagessBean) {
                                   // Status 200 triggers deleteSuccess. Other statuses complete
                                   // with onSucceed alone.
                                   if (messagessBean.getStatus() == 200){
                                       mView.deleteSuccess();
                                   }
                               }
                           }
                ));
    }
}
