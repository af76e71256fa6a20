/*
 * Runs the three system-message requests for SystemMessageFragment: loading a page, marking one
 * message read and deleting one. Each method shows the fragment's loading state and reads uid and
 * token from SPUtils, defaulting to 0 and an empty string. It then sends the request through
 * SchedulerMapTransformer and adds the subscription to the compositeSubscription inherited from
 * BasePresenter. Every observer ends with onSucceed on completion or onError on failure, which in
 * RxJava are mutually exclusive, so the view gets exactly one closing callback. The data callbacks
 * fire only when the response status is 200.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.SystemMessageFragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Observer;

/**
 * Presenter for SystemMessageFragment (the message centre's system tab), the same calls as
 * MymessagePresenter; page is the page the fragment asks for.
 */
public class SystemmessagePresenter extends BasePresenter<SystemMessageFragment> {
    /**
     * Loads one page of system messages. Only status 200 delivers data to onMessageSuccess.
     */
    public void Systemmessage(int page) {
        mView.showLoading();
        // The subscription handle goes into the presenter's shared compositeSubscription rather
        // than being dropped, so it is kept together with the presenter's other requests.
        compositeSubscription.add(
                ApiModel.getInstance().Message((int) SPUtils.get(mView.getActivity(), "uid", 0)
                        , (String) SPUtils.get(mView.getActivity(), "token", "")
                        , page)
                        .compose(new SchedulerMapTransformer<>(mView.getActivity().getApplicationContext()))
                        .subscribe(new Observer<MessagessBean>() {
                            @Override
                            public void onCompleted() {
                                // This is reached after onNext whatever the status was, so a page
                                // refused with a non-200 status still ends with onSucceed.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                // The error is only printed here; the view learns of the failure
                                // solely through onError.
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(MessagessBean messagessBean) {
                                // Any other status is dropped without a message, and the fragment
                                // then receives only onSucceed, with no page data.
                                if (messagessBean.getStatus() == 200) {
                                    mView.onMessageSuccess(messagessBean.getData());

                                }
                            }
                        }));


    }

    /**
     * Marks message id as read. position, content, time and type are not sent. They are only
     * echoed to onReadMessageSuccess on status 200.
     */
    public void readmessage(int position, int id, String content, long time, int type) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().readmessage((int) SPUtils.get(mView.getActivity(), "uid", 0)
                        , (String) SPUtils.get(mView.getActivity(), "token", "")
                        , id)
                        .compose(new SchedulerMapTransformer<>(mView.getActivity().getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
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
                            public void onNext(BaseBean messagessBean) {
                                if (messagessBean.getStatus() == 200) {
                                    // The view gets back the caller's own position, content, time
                                    // and type, so it can update the row it already shows without
                                    // requesting the message again.
                                    mView.onReadMessageSuccess(position, content, time, type);
                                } else if (messagessBean.getStatus() == 26) {
                                    // Status 26 shows a toast saying the message does not exist;
                                    // any other non-200 status is ignored, and onSucceed still
                                    // follows on completion.
                                    ToastSingleUtil.showShort(mView.getContext(), "该消息不存在");
                                }
                            }
                        }));


    }

    /**
     * Deletes message_id. position is only echoed to deleteMessageSuccess. Unlike the other calls
     * here, the transformer receives the activity instead of its application context.
     */
    public void deleteMessage(int message_id, int position) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().deleteMessage((int) SPUtils.get(mView.getActivity(), "uid", 0)
                        , (String) SPUtils.get(mView.getActivity(), "token", "")
                        , message_id)
                        .compose(new SchedulerMapTransformer<>(mView.getActivity()))
                        .subscribe(new Observer<BaseBean>() {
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
                            public void onNext(BaseBean strokeListBean) {
                                // position comes from the caller and is passed back unchanged, so
                                // it must still point at the deleted row when the response
                                // arrives.
                                if (strokeListBean.getStatus() == 200) {
                                    mView.deleteMessageSuccess(position);
                                }
                            }
                        }));
    }
}
