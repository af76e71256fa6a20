/*
 * Loads what the splash screen uses: the driver's profile, the app configuration, update
 * information and guide images. Each comes from one request whose status-200 data goes to a
 * SplashActivity callback. No method shows a loading state. getCofig reports neither completion
 * nor errors to the view, while the other three call onSucceed or onError. Only
 * getPersonalinformation reads the stored uid and token, and no call uses another's result.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SlideshowBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.SplashActivity;

import rx.Observer;

public class SplshPresenter  extends BasePresenter<SplashActivity> {
    /**
     * 获取司机基本信息
     */
    public void getPersonalinformation() {
        // Identical to SpecialPresenter.getPersonalinformation apart from the view that receives
        // the data.
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((int)SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetpersonalinformationSuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }

    public void getCofig() {
        // config() takes no uid or token. Errors are only printed, and the view gets no callback
        // on completion or failure.
        compositeSubscription.add(ApiModel.getInstance().config()
                .compose(new SchedulerMapTransformer<ConfigBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ConfigBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetConfig(strokeListBean.getData());
                        }
                    }
                })
        );
    }

    public void checkUpdateInfo(int versionCode) {
        // Sends the same fixed arguments 1 and 1 as SettingPresenter.checkUpdateInfo, followed by
        // the caller's versionCode.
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
                      // The whole response is passed to LUtil.e before its status is examined, so
                      // every reply goes there whatever its status.
                      LUtil.e(updateInfoBean.toString());
                        // Only status 200 reaches onCheckUpdateInfoSuccess; no other status leads
                        // to a view callback beyond onSucceed.
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }else if(updateInfoBean.getStatus() == 53){

                        }
                    }
                })
        );
    }

    //获取引导页图片
    public void getGuideImage() {
        // slideshow() also takes no uid or token.
        compositeSubscription.add(ApiModel.getInstance().slideshow()
                .compose(new SchedulerMapTransformer<SlideshowBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SlideshowBean>() {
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
                    public void onNext(SlideshowBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Only getImg() of the data object is passed to the view, so getData()
                            // must be non-null whenever the status is 200.
                            mView.getGuideImage(strokeListBean.getData().getImg());
                        }
                    }
                })
        );
    }
}
