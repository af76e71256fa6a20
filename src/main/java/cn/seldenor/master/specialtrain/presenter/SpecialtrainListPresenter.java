/*
 * Drives SpecialtrainListFragment with three RideModel calls: a paged order list near the stored
 * position, grabbing an order, and loading a stroke's passenger list. Each call reads uid and
 * token from SPUtils through the fragment's activity. The list and grab calls also send the stored
 * adcode. Subscriptions go into compositeSubscription, and each stream ends in the fragment's
 * onSuccess or onError. The list call checks mView for null. grabOrder and getOrderDetail use
 * mView at once, so mView must be set when they are called.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.ezcx.client.apublic.utils.MobileInfoUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.bean.GrabOrderBean;
import cn.seldenor.master.specialtrain.bean.SpecialListBean;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.model.RideModel;
import cn.seldenor.master.specialtrain.ui.fragment.SpecialtrainListFragment;

import rx.Observer;

public class SpecialtrainListPresenter extends BasePresenter<SpecialtrainListFragment> {

    /**
     * 获取专车订单列表
     */
    public void getExpressbusList(int page) {
        // When mView is null the call does nothing at all, not even hideLoading.
        if (mView != null) {
            String lat = (String) SPUtils.get(mView.getActivity().getApplicationContext(), "lat", "0");
            String lon = (String) SPUtils.get(mView.getActivity().getApplicationContext(), "lon", "0");
            // lat and lon are read as strings with "0" as the fallback, and the request is skipped
            // only when both equal "0". For example, lat "0" with lon "113.2" still sends the
            // request. A "0"/"0" pair hides loading and toasts a location failure instead.
            if ("0".equals(lat) && "0".equals(lon)) {
                mView.hideLoading();
                ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), "获取当前位置失败");
            } else {
                // This branch never calls showLoading. The page value and the literal 20 are
                // passed after lat and lon, followed by adcode. The list is forwarded only on
                // status 200, and other statuses are dropped without a toast.
                compositeSubscription.add(RideModel.getInstance()
                        .getSpecialList((Integer) SPUtils.get(mView.getActivity(), "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""), lat, lon, page, 20, (String) SPUtils.get(mView.getActivity(), "adcode", ""))
                        .compose(new SchedulerMapTransformer<SpecialListBean>(mView.getActivity())
                        )
                        .subscribe(new Observer<SpecialListBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(SpecialListBean expressbusListBean) {
                                if (expressbusListBean.getStatus() == 200) {
                                    mView.onGetExpressbusListSuccess(expressbusListBean.getData());
                                }
                            }
                        }));
            }
        }
    }

    /**
     * 专车抢单
     */
    public void grabOrder(int id, String typeLabel, String address, String lat, String lon) {
        mView.showLoading();
        // The MAC, IMEI and IMSI are read from the device before the request and sent with it; the
        // call passes imsi before imei. The address, lat and lon come from the caller, not from
        // SPUtils.
        String mobileMAC = MobileInfoUtil.getMobileMAC(mView.getActivity());
        String imei = MobileInfoUtil.getIMEI(mView.getActivity());
        String imsi = MobileInfoUtil.getIMSI(mView.getActivity());
        compositeSubscription.add(RideModel.getInstance().specialgrabOrder((Integer) SPUtils.get(mView.getActivity(), "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""), id, mobileMAC, imsi, imei, address, lat, lon, (String) SPUtils.get(mView.getActivity(), "adcode", ""))
                .compose(new SchedulerMapTransformer<GrabOrderBean>(mView.getActivity()))
                .subscribe(new Observer<GrabOrderBean>() {
                    @Override
                    public void onCompleted() {
                        // onSuccess follows onNext for both outcomes, so it also runs after
                        // onGrabOrderFailure.
                        mView.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GrabOrderBean grabOrderBean) {
                        if (grabOrderBean.getStatus() == 200) {
                            // typeLabel is never sent to the server. It only travels back to
                            // onGrabOrderSuccess with the new stroke_id. getData() is
                            // dereferenced, so a 200 reply must carry data.
                            mView.onGrabOrderSuccess(grabOrderBean.getData().getStroke_id(), typeLabel);
                        } else {
                            mView.onGrabOrderFailure(grabOrderBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 获取专车乘客信息
     *
     * @param stroke_id
     */
    public void getOrderDetail(int stroke_id) {
        // Unlike the other getOrderDetail methods, this one hands the stroke_id back together with
        // the data, and a non-200 reply is dropped without a toast.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getSpecialPassengerList((Integer) SPUtils.get(mView.getActivity(), "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<SpecialPassengerListBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<SpecialPassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SpecialPassengerListBean passengerListBean) {
                        // stroke_id is captured from the parameter, so the callback reports the
                        // stroke that was requested, even if several requests are in flight.
                        if (passengerListBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(stroke_id, passengerListBean.getData());
                        }
                    }
                }));
    }

}
