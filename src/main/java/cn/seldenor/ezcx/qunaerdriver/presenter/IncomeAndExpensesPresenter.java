/*
 * Requests one page of bill records and routes the outcome back to the view. The call uses the uid
 * and token stored in preferences and runs through SchedulerMapTransformer. It reports data on
 * success, shows server errors as a toast, and signals the end of the stream or a failure through
 * the view's callbacks.
 */
package cn.seldenor.ezcx.qunaerdriver.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.IncomeAndExpensesAty;

import rx.Observer;

/**
 * 账单明细：分页获取全部月份的收支记录（status 3 = 全部）
 */
public class IncomeAndExpensesPresenter extends BasePresenter<IncomeAndExpensesAty> {

    /**
     * by_no goes into the request unchanged. The uid falls back to 0, and the token to empty text,
     * when preferences hold none.
     */
    public void GettransactionrecordList(int by_no) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView, "uid", 0)
                        , (String) SPUtils.get(mView, "token", "")
                        , by_no
                        , 3
                        , "")
                        .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<TransactionRecordBean>() {
                            @Override
                            public void onCompleted() {
                                // Runs after onNext when the stream ends normally, even if the
                                // status was not 200 and only a toast was shown.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(TransactionRecordBean bean) {
                                // A non-200 status still arrives as a normal item, not as an
                                // error, so onError is not called for it.
                                if (bean.getStatus() == 200) {
                                    mView.GettransactionrecordListSuccess(bean.getData());
                                } else {
                                    ToastSingleUtil.showShort(mView.getApplicationContext(), bean.getError_desc());
                                }
                            }
                        }));
    }
}
