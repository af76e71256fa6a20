/*
 * Runs the sign-out and update-check requests for SettingActivity. Both methods show loading
 * first, send their request through SchedulerMapTransformer into the inherited
 * compositeSubscription, and report completion or error to the view; their success callbacks fire
 * only on status 200.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SettingActivity;

import rx.Observer;

public class SettingPresenter extends BasePresenter<SettingActivity> {
    /**
     *退出所有
     */
    public void SignOut(){
        mView.showLoading();
        // Sign-out sends the stored uid (default 0) and token (default "").
        compositeSubscription.add(ApiModel.getInstance().signOut((int)SPUtils.get(mView, "uid",0),(String)SPUtils.get(mView,"token", ""))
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
                        // SignOutSuccess fires only for status 200; any other status still reaches
                        // onSucceed through onCompleted.
                        if (messagessBean.getStatus() == 200) {
                            mView.SignOutSuccess();
                        }
                    }
                })
        );
    }

    /**
     * 检查更新
     */
    public void checkUpdateInfo(int versionCode) {
        mView.showLoading();
        // versionCode is the only value the caller supplies; the two leading arguments are fixed.
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1,1,versionCode)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == 200) {
                            // Only the data part of the response reaches the view.
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }else if(updateInfoBean.getStatus() == 53){
                            // The status value itself indexes the R.array.status string array, so
                            // for status 53 the array needs at least 54 entries, or the lookup
                            // throws ArrayIndexOutOfBoundsException. Statuses other than 200 and
                            // 53 are dropped.
                            ToastSingleUtil.showShort(mView.getApplicationContext(),mView.getApplicationContext().getResources().getStringArray(R.array.status)[updateInfoBean.getStatus()]);

                        }
                    }
                })
        );
    }

}
