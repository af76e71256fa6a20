/*
 * Sends a nickname and avatar update for PersonalInfoActivity, using the stored uid and token, and
 * reports the updated user data back with a toast. type is never sent to the server. It travels
 * with the observer so the activity knows which field the user was editing when the reply arrives.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.PersonalInfoActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoActivity> {
    /**
     * Both nickname and avatar are sent on every call, whatever type is, so the caller must supply
     * the current value for the field it is not changing.
     */
    public void getPersonalinformation(int type, String nickname, String avatar) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getUpdatepresonnal(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        nickname,
                        avatar
                ).compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<UserEntry>() {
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
                            public void onNext(UserEntry strokeListBean) {
                                // Status 200 shows a toast saying the change succeeded, then
                                // passes type and the returned data to the activity. Status 19
                                // shows a toast saying the image upload failed. Other statuses are
                                // silent.
                                if (strokeListBean.getStatus() == 200) {
                                    ToastSingleUtil.showShort(mView, "修改成功");
                                    mView.onGetpersonalinformationSuccess(type, strokeListBean.getData());
                                } else if (strokeListBean.getStatus() == 19) {
                                    ToastSingleUtil.showShort(mView, "上传图片失败");
                                }
                            }
                        }));
    }
}
