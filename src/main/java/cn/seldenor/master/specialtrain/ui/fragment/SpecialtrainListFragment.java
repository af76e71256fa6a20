/*
 * Shows nearby orders in one of two modes, chosen by the stored "morderType" value. With 0 it
 * polls the presenter for page 1 every 3 s and fills a RecyclerView. With any other value it
 * starts a websocket service and posts a dispatch request over EventBus every 60 s. Replies come
 * back as OkhttpBean events, and a status-200 reply with a stroke id leads to a detail fetch. That
 * detail is spoken and shown in a popup. Loaded orders are read aloud by one of two timers, picked
 * by list size. onResume starts the polling timers, and onPause and onDestroy cancel all four
 * timers.
 */
package cn.seldenor.master.specialtrain.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SendOrderBean;
import cn.seldenor.ezcx.client.apublic.model.entity.SendOrdersBean;
import cn.seldenor.ezcx.client.apublic.receiver.WebSocketService2;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.ProgressDialogs;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.adapter.ExpressbusListAdapter;
import cn.seldenor.master.specialtrain.bean.SpecialListBean;
import cn.seldenor.master.specialtrain.bean.SpecialOrdersBean;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.SpecialtrainListPresenter;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 订单列表
 */
public class SpecialtrainListFragment extends Fragment{
    /**
     * Pull-to-refresh layout; onRefreshCompelete ends both its refresh and its load-more spinner.
     */
    private MaterialRefreshLayout mMrlRefresh;
    private RecyclerView mRvOrder;
    private ExpressbusListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen; onDestroy sets it to null.
     */
    private List<SpecialOrdersBean> mOrderList;
    /**
     * Page sent to the presenter; refresh, every polling tick, onResume and grab-failure close
     * reset it to 1, and only load-more raises it.
     */
    private int mPage = 1;
    /**
     * True while the last response reported getMore() > 0; load-more asks for the next page only
     * while this is set.
     */
    private boolean hasMore;
    private Timer mRefreshTimer;
    private ExpressbusListTimerTask mTimerTask;
    private ProgressDialogs mProgressDialogs;
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Lets the "no orders nearby" toast show once per resume or pull-refresh; it is cleared after
     * the toast is shown.
     */
    private boolean isFirstLoad = true;
    private OrderBroadcastReceiver mOrderReceiver;
    /**
     * Attached in onCreate and detached in onDestroy; every list, detail and grab request goes
     * through it.
     */
    protected SpecialtrainListPresenter mPresenter;
    protected TTSController mTtsManager;

    /**
     * Socket-mode timer that asks for a dispatch every 60 s.
     */
    private Timer mRefreshTimer2;
    private WebView webView;
    /**
     * Read from SharedPreferences each time the view is created; 0 selects list polling, any other
     * value selects the socket dispatch path.
     */
    private int morderType;
    /**
     * The null check keeps repeated onResume calls from stacking timers; a delay of 0 fires the
     * first request at once, then every 60000 ms.
     */
    private void startTimer2() {
        if (mRefreshTimer2 == null) {
            mRefreshTimer2 = new Timer();
            SendExpressbusListTimerTask timerTask = new SendExpressbusListTimerTask();
            mRefreshTimer2.schedule(timerTask, 0, 60 * 1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is nulled to let
     * startTimer2 build a fresh one.
     */
    private void cancelTimer2() {
        if (mRefreshTimer2 != null) {
            mRefreshTimer2.cancel();
            mRefreshTimer2.purge();
            mRefreshTimer2 = null;
        }
    }
    /**
     * Speech timer used while the list holds exactly one order; it ticks every 20 s.
     */
    private Timer mRefreshTimer3;
    private void startTimer3() {
        if (mRefreshTimer3 == null) {
            mRefreshTimer3 = new Timer();
            TSControllerTask2 timerTask = new TSControllerTask2();
            mRefreshTimer3.schedule(timerTask, 0, 20 * 1000);
        }
    }

    private void cancelTimer3() {
        if (mRefreshTimer3 != null) {
            mRefreshTimer3.cancel();
            mRefreshTimer3.purge();
            mRefreshTimer3 = null;
        }
    }
    /**
     * Speech timer used while the list holds two or more orders; it ticks every 8 s.
     */
    private Timer mRefreshTimer4;
    private void startTimer4() {
        if (mRefreshTimer4 == null) {
            mRefreshTimer4 = new Timer();
            TSControllerTask tsControllerTask = new TSControllerTask();
            mRefreshTimer4.schedule(tsControllerTask, 0, 8 * 1000);
        }
    }

    private void cancelTimer4() {
        if (mRefreshTimer4 != null) {
            mRefreshTimer4.cancel();
            mRefreshTimer4.purge();
            mRefreshTimer4 = null;
        }
    }

    /**
     * 开启定时任务
     */
    private void startTimer() {
        // Guarded like the other timers; the first tick runs at once, then every 3000 ms.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            ExpressbusListTimerTask timerTask = new ExpressbusListTimerTask();
            mRefreshTimer.schedule(timerTask, 0, 3 * 1000);
        }
    }

    /**
     * 取消定时任务
     */
    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    public static SpecialtrainListFragment newInstance() {
        SpecialtrainListFragment fragment = new SpecialtrainListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter may return null in a subclass, hence the check before attaching.
        mPresenter = initPresenter();
        if (null != mPresenter) {
            mPresenter.attach(this);
        }
        mProgressDialogs = new     ProgressDialogs(getActivity());
        mOrderList = new ArrayList<>();
        // Keeps the screen awake while the fragment lives; onDestroy turns it off again.
        WindowUtil.keepScreenOn(getActivity(), true);
        // TTSController is obtained with the application context so the speech engine does not
        // hold the activity.
        mTtsManager = TTSController.getInstance(getActivity().getApplicationContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_fragment_expressbus_list, container, false);
        mMrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrl_refresh);
        mRvOrder = (RecyclerView) view.findViewById(R.id.rv_expressbus);
        // A recreated view has a new RecyclerView, so the adapter is built again for it.
        mAdapter = null;
      webView = (WebView) view.findViewById(R.id.webview);


        // The default 0 boxes to Integer, so the stored value must be an int for this cast.
        morderType = (int)SPUtils.get(getActivity(),"morderType",0);

        // The view can be created again (back stack) while the fragment lives on: the receiver and
        // the EventBus subscription are registered once, and let go only in onDestroy.
        if (mOrderReceiver == null) {
            mOrderReceiver = new OrderBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mOrderReceiver, intentFilter);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(morderType !=0) {

            // The service is started before the connection is set up; connectSuccess sends the
            // first dispatch request right away, without waiting for the 60 s timer.
            getActivity().startService(new Intent(getActivity(), WebSocketService2.class));

            //建立链接
            OkhttpWebSocketUtil2.getInstance().initWebView(webView, new OkhttpWebSocketUtil2.ConnectSocketListener() {
                @Override
                public void connectSuccess() {
                    getSendOrders();
                }
            });
        }

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-refresh resets isFirstLoad so an empty result can show the toast again.
                isFirstLoad = true;
                mPage = 1;
                getExpressbusList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no further pages, the load-more spinner is ended and an end-of-list toast
                // is shown instead of a request.
                if (hasMore) {
                    mPage++;
                    getExpressbusList();
                } else {
                    onRefreshCompelete();
                    ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.the_end));
                }
            }
        });
        return view;
    }

    /**
     * Protected so a subclass can supply its own presenter.
     */
    protected SpecialtrainListPresenter initPresenter() {
        return new SpecialtrainListPresenter();
    }

    public void showLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.showDialog();
        }
    }

    public void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
        }
    }

    /**
     * 刷新完成
     */
    private void onRefreshCompelete() {
        // mMrlRefresh is assigned only once a view has been created, hence the check.
        if (mMrlRefresh != null) {
            mMrlRefresh.finishRefresh();
            mMrlRefresh.finishRefreshLoadMore();
        }
    }
    /**
     * Both outcomes end the same way: the loading dialog and both spinners are closed.
     */
    public void onSuccess() {
        hideLoading();
        onRefreshCompelete();
    }

    public void onError() {
        hideLoading();
        onRefreshCompelete();
    }
    /**
     * 获取订单列表
     */
    public void getExpressbusList() {
        // The page requested is whatever mPage holds at this moment, so callers set it first.
        mPresenter.getExpressbusList( mPage);
    }
    /**
     * 通过长连接请求派单
     */
    public void getSendExpressbusList() {
        getSendOrders();
    }
    /**
     * 根据当前位置通过长连接请求派单
     */
    private void getSendOrders() {
        // Missing coordinates default to the string "0"; only when both are "0" is the position
        // treated as unknown, and a single "0" is still sent.
        String lat = (String) SPUtils.get(getActivity().getApplicationContext(), "lat", "0");
        String lon = (String) SPUtils.get(getActivity().getApplicationContext(), "lon", "0");
        if ("0".equals(lat) && "0".equals(lon)) {//获取位置失败
            hideLoading();
            ToastSingleUtil.showShort(getActivity().getApplicationContext(), "获取当前位置失败");
        } else {

            SendOrdersBean sendOrdersBean=new SendOrdersBean();

            SendOrdersBean.ContentBean contentBean=new SendOrdersBean.ContentBean();

            contentBean.setLat(lat);
            contentBean.setLon(lon);
            contentBean.setToken((String) SPUtils.get(getActivity(), "token", ""));
            // uid and mtype are cast to Integer, and the two times to Long, so they must be stored
            // with those types.
            contentBean.setUid((Integer) SPUtils.get(getActivity(), "uid", 0));
            contentBean.setType((Integer) SPUtils.get(getActivity(), "mtype", 0));
            // The start/end time window is sent for every mtype except 1.
            if((int)SPUtils.get(getActivity(), "mtype", 0)!=1) {
                contentBean.setStart_time((Long) SPUtils.get(getActivity(), "morderstarttime", (long)0));
                contentBean.setEnd_time((Long) SPUtils.get(getActivity(), "morderendtime", (long)0));
            }
            sendOrdersBean.setContent(contentBean);
            sendOrdersBean.setMethod("tailoredTaxiSendOrders");

            // The request is not sent here directly; it is posted to EventBus for whichever
            // subscriber takes SendOrdersBean.
            EventBus.getDefault().post(sendOrdersBean);
        }
    }
    /**
     * Set false when the connection-failure text arrives and true on any other event.
     */
    boolean connection=true;
    /**
     * Stroke id from the latest status-200 dispatch reply.
     */
    int stroke_id;

    /**
     * Runs on the UI thread because of ThreadMode.MAIN. In list mode every event is ignored. The
     * fixed failure text is checked before parsing, because any other text is parsed as JSON into
     * SendOrderBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean text) {

        if(morderType !=0) {
            if ("长连接连接失败".equals(text.getText())) {
                connection = false;

            } else {
                connection = true;
                Gson gson = new Gson();
                SendOrderBean sendOrderBean = gson.fromJson(text.getText(), SendOrderBean.class);

                if (sendOrderBean!=null){
                    if (sendOrderBean.getStatus() == 200) {
                        if(sendOrderBean.getData()!=null){
                            stroke_id=sendOrderBean.getData().getStroke_id();
                            // A stroke id of 0 means no order was dispatched, so no detail is
                            // fetched.
                            if (stroke_id != 0) {
                                mPresenter.getOrderDetail( stroke_id);
                            }
                        }

                    } else if (sendOrderBean.getStatus() == 16) {//被迫下线

                    // Setting an explicit component makes the forced-offline broadcast reach only
                    // that one receiver class.
                    Intent offlineReceiver = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                    offlineReceiver.setComponent(new ComponentName("cn.seldenor.qunar.master",
                            "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));

                    getActivity().sendBroadcast(offlineReceiver);
                }
            }

            }
        }
    }

    /**
     * Builds a non-cancelable dialog on the current foreground activity. When both messages are
     * non-empty it shows msg1 + msg2, with msg2 drawn in gray_666. The retry button shows loading
     * and reconnects the socket 5 s later, while the other button only dismisses the dialog.
     */
    private void showPromptDialog(String msg1, String msg2) {
        View view = View.inflate(getActivity(), R.layout.special_dialog_eb_operate_order_prompt, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(ActivityController.getCurrActivity())
                .setView(view)
                .setCancelable(false)
                .create();

        if (!TextUtils.isEmpty(msg1) && !TextUtils.isEmpty(msg2)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_desc);
            textView.setText(SpannableUtil.changePartText(getActivity(), 1, R.color.gray_666, msg1 + msg2, new String[]{msg2}));
        }

        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        tvEnsure.setText("重试");
        tvCancel.setText("再等等");
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                showLoading();

                // The Handler is created on the UI thread inside the click, so the reconnect runs
                // on the main looper 5000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closing before connecting makes the retry start from a fresh socket
                        // rather than reuse the old one.
                        OkhttpWebSocketUtil2.getInstance().onClose();
                        OkhttpWebSocketUtil2.getInstance().connectSocket();
                        isooo = true;
                    }
                }, 5000);

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * 获取订单列表成功
     */
    public void onGetExpressbusListSuccess(SpecialListBean.DataBean expressbusListBean) {
        // Page 1 replaces the list; later pages append to it. The speech timers read the list on
        // their own threads, so it changes only under the fragment's lock.
        synchronized (this) {
            if (mPage == 1) {
                mOrderList.clear();
            }

            if (expressbusListBean.getOrders() != null && expressbusListBean.getOrders().size() > 0) {
                mOrderList.addAll(expressbusListBean.getOrders());
            }
        }
        // Load-more is switched on when more pages exist; nothing here switches it back off.
        hasMore = expressbusListBean.getMore() > 0;
        if (hasMore && mMrlRefresh != null) {
            mMrlRefresh.setLoadMore(true);
        }
        // The first result after a view is created builds the adapter and layout manager; later
        // results only notify it.
        if (mAdapter == null) {
            mAdapter = new ExpressbusListAdapter(getActivity(), mOrderList, R.layout.special_item_expressbus_list);
            mRvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvOrder.setAdapter(mAdapter);
            // Position and address are read when the grab button is pressed, not when the list
            // loaded, with "0" as the fallback for each.
            mAdapter.setOnGrabOrderListener(new ExpressbusListAdapter.OnGrabOrderListener() {
                @Override
                public void onGrabOrder(int orderId,String typeLabel) {
                    String address = (String) SPUtils.get(getActivity().getApplicationContext(), "address", "0");
                    String lat = (String) SPUtils.get(getActivity().getApplicationContext(), "lat", "0");
                    String lon = (String) SPUtils.get(getActivity().getApplicationContext(), "lon", "0");
                    mPresenter.grabOrder( orderId,typeLabel, address, lat, lon);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (mOrderList.size() == 0) {
            if(isFirstLoad) {
                ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.no_order_in_near));
                isFirstLoad = false;
            }
        } else {
            // Speech timers run only while resumed, and each branch cancels the other timer first,
            // so at most one speaks. For example, a list of 1 runs the 20 s timer; if it grows to
            // 3, that timer is cancelled and the 8 s one starts. The start methods are guarded, so
            // repeating the same size keeps the running timer.
            if (isResumed()) {
                if (mOrderList.size() == 1) {
                    cancelTimer4();
                    startTimer3();
                } else {
                    cancelTimer3();
                    startTimer4();
                }
            }
        }
    }

    /**
     * 获取订单详情成功
     */

    private SpecialPassengerListBean.DataBean mPassengerStroke;
    public void onGetOrderDetailSuccess(int stroke_id,SpecialPassengerListBean.DataBean passengerStrokeList) {
        if (passengerStrokeList != null) {
            mPassengerStroke = passengerStrokeList;

        }

        // Dividing by 1000.0 gives the kilometre figure that is spoken; for example 2345 becomes
        // 2.345 before being formatted to two places.
        mTtsManager.startSpeaking("系统为您派送"+( mPassengerStroke.getIs_appointment() == 0?"实时":"预约") + getString(R.string.order)
                + getString(R.string.comma) + getString(R.string.from) + mPassengerStroke.getOrigin().getAddress()
                + getString(R.string.comma) + getString(R.string.to) + mPassengerStroke.getDestination().getAddress()
                + "距您" + StringUtils.saveTwoPointNumber(mPassengerStroke.getDistance() / 1000.0) + "公里");

        showDispatchOrderWindow(stroke_id,mPassengerStroke);
    }

    private CustomPopupWindow mShowWindow;

    /**
     * 显示派单详情弹窗
     */
    private void showDispatchOrderWindow(final int strokeId,SpecialPassengerListBean.DataBean strokeBean) {
        // The popup attaches to the current foreground activity, which may differ from this
        // fragment's activity.
        Activity currActivity = ActivityController.getCurrActivity();
        // Each dispatch builds its own window, binding its appointment row, addresses and the
        // strokeId the commit button opens; a window from an earlier dispatch is let go.
        if (null != mShowWindow) {
            mShowWindow.dismiss();
        }
        mShowWindow = new CustomPopupWindow(currActivity)
                .setPopLayoutId(R.layout.pop_ride_nearby_order)
                .create();
        View view = mShowWindow.getContentView();
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        RelativeLayout rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        TextView iv_commit = (TextView) view.findViewById(R.id.iv_commit);
        // The appointment-time row is hidden for real-time orders (getIs_appointment() == 0),
        // though tv_time is filled in either case.
        if (strokeBean.getIs_appointment() == 0) {
            rl_time.setVisibility(View.GONE);
        } else {
            rl_time.setVisibility(View.VISIBLE);
        }

        tv_time.setText(DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm", strokeBean.getAppointment_time()));
        TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_start.setText(strokeBean.getOrigin().getAddress());

        TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
        tv_end.setText(strokeBean.getDestination().getAddress());
        iv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // strokeId is captured as final, so the button opens the detail of the order this
                 // window was built for.
                 SpecialOrderDetailActivity.actionStart(getActivity(), strokeId);
                mShowWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowWindow.dismiss();
            }
        });
        mShowWindow.show();
    }

    /**
     * 抢单成功
     */
    public void onGrabOrderSuccess(int strokeId,String typeLabel) {
        // A real-time label opens the order detail, an appointment label sends a "shuaxin"
        // broadcast, and any other label does nothing.
        if("实时订单".equals(typeLabel)) {
            SpecialOrderDetailActivity.actionStart(getActivity(), strokeId);
        }else if("预约订单".equals(typeLabel)) {
            getActivity().sendBroadcast(new Intent("shuaxin"));
        }
    }

    /**
     * 抢单失败
     */
    public void onGrabOrderFailure(String errorDesc) {
        // The failure window is built once and reused; closing it reloads page 1 so the grabbed
        // order's new state shows.
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(getActivity())
                    .setPopLayoutId(R.layout.special_dialog_eb_grab_order_failure)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            mGrabFailureWindow.getContentView().findViewById(R.id.iv_close).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGrabFailureWindow.dismiss();
                            mPage = 1;
                            getExpressbusList();
                        }
                    });
        }

        // An empty errorDesc leaves whatever text the window showed before.
        if (!TextUtils.isEmpty(errorDesc)) {
            TextView tvErrorDesc = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_error_desc);
            tvErrorDesc.setText(errorDesc);
        }
        mGrabFailureWindow.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = true;
        // List mode shows the loading dialog and its 3 s timer fires at once; socket mode only
        // starts the 60 s dispatch timer.
        if (morderType == 0) {
            showLoading();
            mPage = 1;
            startTimer();
        }else {
            startTimer2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech is stopped and all four timers cancelled, so nothing polls or speaks while the
        // fragment is not in front.
        mTtsManager.stopSpeaking();
        mTtsManager.destroy();
        cancelTimer();
        cancelTimer2();
        cancelTimer3();
        cancelTimer4();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // The receiver was registered on the activity in onCreateView, so it is unregistered there
        // as well.
        if (null != mOrderReceiver) {
            getActivity().unregisterReceiver(mOrderReceiver);
            mOrderReceiver = null;
        }
        mPresenter.detach();
        mAdapter = null;
        isFirstLoad = true;
        if (mOrderList != null) {
            mOrderList.clear();
            mOrderList = null;
        }
        cancelTimer();
        cancelTimer2();
        cancelTimer3();
        cancelTimer4();
        mTtsManager.stopSpeaking();
        mTtsManager.destroy();
        WindowUtil.keepScreenOn(getActivity(), false);
        // Registration was guarded in onCreateView, so there is exactly one subscription to remove
        // here.
        EventBus.getDefault().unregister(this);
        // The socket is closed only in dispatch mode, though the service stop below is always
        // sent.
        if (morderType != 0) {
            OkhttpWebSocketUtil2.getInstance().onClose();
        }
        getActivity().stopService(new Intent(getActivity(), WebSocketService2.class));
        super.onDestroy();
    }


    /**
     * Filled on the timer thread by TSControllerTask with one spoken line per current order.
     */
    List<String> mSpeakList = new LinkedList<>();

    /**
     * This runs on the Timer thread, not the UI thread, and reads mOrderList under the fragment's
     * lock.
     */
    private class TSControllerTask extends TimerTask {

        /**
         * Rebuilds the spoken lines from the list under the fragment's lock, then either queues
         * them all or prunes the speech queue.
         */
        @Override
        public void run() {
            mSpeakList.clear();
            synchronized (SpecialtrainListFragment.this) {
                for (int i = 0; i < mOrderList.size(); i++) {
                    speakOrder = mOrderList.get(i);
                    String speakContent = getString(R.string.recommended_for_you) + ((speakOrder
                            .getIs_appointment() == 0) ? "实时" : "预约") + getString(R.string.order)
                            + getString(R.string.comma) + getString(R.string.from) + speakOrder
                            .getOrigin().getAddress()
                            + getString(R.string.comma) + getString(R.string.to) + speakOrder
                            .getDestination().getAddress()
                            + "距您" + StringUtils.saveTwoPointNumber(speakOrder.getDistance() / 1000.0) + "公里";
                    mSpeakList.add(speakContent);
                }
            }

            // When speech is idle with an empty queue, every line is queued with a 5 s gap.
            // Otherwise, queued lines whose order is no longer listed are dropped. For example, a
            // queue of A, B, C with a list now holding A and C loses B.
            if (!mTtsManager.isPlaying() && (mTtsManager.getWordList().size() == 0)) {
                mTtsManager.setPeriod(5 * 1000);
                for (String s : mSpeakList) {
                    mTtsManager.startSpeaking(s);
                }
            } else {
                // 正在播报时，移除已不在当前列表中的待播内容
                LinkedList<String> wordList = mTtsManager.getWordList();
                int size = wordList.size();
                for (int i = 0; i < size; i++) {
                    Iterator<String> it = wordList.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (!mSpeakList.contains(next)) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }


    private class TSControllerTask2 extends TimerTask {

        @Override
        public void run() {
            // Acts only while speech is idle; it sets a 15 s gap and speaks the single order. The
            // null check matters because onDestroy sets the list to null.
            if (!mTtsManager.isPlaying()) {
                mTtsManager.setPeriod(15 * 1000);
                synchronized (SpecialtrainListFragment.this) {
                    if ((null != mOrderList ) && (mOrderList.size() == 1)) {
                        String speakContent = getString(R.string.recommended_for_you) +
                                ((mOrderList.get(0).getIs_appointment() == 0) ? "实时" : "预约") +
                                getString(R.string.order) + getString(R.string.comma) +
                                getString(R.string.from) + mOrderList.get(0).getOrigin().getAddress()
                                + getString(R.string.comma) + getString(R.string.to) +
                                mOrderList.get(0).getDestination().getAddress() + "距您" +
                                StringUtils.saveTwoPointNumber(mOrderList.get(0).getDistance() / 1000.0)
                                + "公里";
                        mTtsManager.startSpeaking(speakContent);
                    }
                }
            }
        }
    }
      /**
       * Order currently being formatted by TSControllerTask; it is overwritten on each loop step.
       */
      SpecialOrdersBean speakOrder=new SpecialOrdersBean();
/**
 * Timer ticks arrive on a background thread, so the dispatch request is moved to the UI thread
 * before it reads preferences and posts.
 */
private class SendExpressbusListTimerTask extends TimerTask {

    @Override
    public void run() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSendExpressbusList();
            }
        });
    }
}
    /**
     * Each tick forces page 1, so while polling, the list always shows the first page and replaces
     * any pages loaded by load-more.
     */
    private class ExpressbusListTimerTask extends TimerTask {

        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPage = 1;
                    getExpressbusList();
                }
            });
        }
    }
    /**
     * Set to true by the retry action in showPromptDialog.
     */
    boolean isooo=true;
    /**
     * Registered in onCreateView for CONNECTIVITY_ACTION and unregistered in onDestroy.
     */
    protected class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            }
        }
    }

}
