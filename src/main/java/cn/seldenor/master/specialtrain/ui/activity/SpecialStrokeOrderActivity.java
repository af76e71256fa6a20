/*
 * Shows one passenger's order for a stroke and reacts to live order events. initData reads the
 * stroke id, asks PassengerListPresenter for the order detail and registers with EventBus.
 * onGetOrderDetailSuccess stores the result in dataBean, fills the avatar, masked phone, seats,
 * addresses and rating, and sets which action views appear. It also registers, once, a receiver
 * that re-requests the detail on each passenger-list broadcast. Web-socket messages arrive as
 * OkhttpBean events on the main thread: a cancelled order triggers speech and a blocking dialog,
 * and status 16 sends a force-offline broadcast.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.ConnectionBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.PassengerListPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程订单详情
 */

public class SpecialStrokeOrderActivity extends BaseActivity<SpecialStrokeOrderActivity, PassengerListPresenter> implements View.OnClickListener {
    private CircleImageView iv_avatar;
    private ImageView iv_phone;
    private ImageView iv_private_msg;
    private TextView tv_phone_number;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_cancel_order;
    private TextView tv_can_not_contact;
    /**
     * Last order detail stored by onGetOrderDetailSuccess; it stays null until a non-null result
     * arrives.
     */
    private SpecialPassengerListBean.DataBean dataBean;
    private OrderBroadcastReceiver mOrderReceiver;
    private XLHRatingBar passenger_xin;
    protected TTSController mTtsManager;
    /**
     * Set the first time a cancel message is handled and never reset in this class, so later
     * cancel messages during this activity's life neither speak nor open another dialog.
     */
    boolean isCancelshow = false;
    boolean isooo = true;

    /**
     * Stroke id from the "mStrokeId" extra, 0 if absent; the broadcast receiver reuses it for each
     * refresh.
     */
    int mStrokeId;


    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
     * result comes back to that caller's onActivityResult with requestCode.
     */
    public static void actionStart(Context context, int mStrokeId, int requestCode) {
        Intent intent = new Intent(context, SpecialStrokeOrderActivity.class);
        intent.putExtra("mStrokeId", mStrokeId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTtsManager = TTSController.getInstance(getApplicationContext());

    }

    @Override
    protected void initView() {
        super.initView();
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        iv_phone = ((ImageView) findViewById(R.id.iv_phone));
        iv_private_msg = ((ImageView) findViewById(R.id.iv_private_msg));
        tv_phone_number = ((TextView) findViewById(R.id.tv_phone_number));
        tv_start = ((TextView) findViewById(R.id.tv_start));
        tv_end = ((TextView) findViewById(R.id.tv_end));
        tv_cancel_order = ((TextView) findViewById(R.id.tv_cancel_order));
        tv_can_not_contact = ((TextView) findViewById(R.id.tv_can_not_contact));
        passenger_xin = findViewById(R.id.passenger_xin);

        iv_phone.setOnClickListener(this);
        iv_private_msg.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);
        tv_can_not_contact.setOnClickListener(this);

    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, where the dialog below has to be created
     * and shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean text) {
        LUtil.e("这是长连接返回数据" + text.getText());
        Gson gson = new Gson();
        ConnectionBean connectionBean = gson.fromJson(text.getText(), ConnectionBean.class);
        if (connectionBean != null) {
            if (connectionBean.getStatus() == 200) {
                if (connectionBean.getData() != null) {
                    // Order status 8 is handled as a passenger cancellation, and isCancelshow
                    // makes this branch run at most once.
                    if (connectionBean.getData().getOrder_status() == 8) {
                        if (!isCancelshow) {
                            isCancelshow = true;
                            mTtsManager.startSpeaking("有乘客取消订单了，请立即查看");
                            // Passing false makes the dialog's button also close the web socket
                            // and finish other activities.
                            showCancelOrderTip(getString(R.string.passenger_cancel_order_tip2), false);
                        }

                    }
                }
            }
            // Checked separately from the 200 branch; setComponent names the receiver class in
            // another package, so the broadcast goes only to that component.
            if (connectionBean.getStatus() == 16) {
                //强制下线
                Intent intent = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                intent.setComponent(new ComponentName("cn.seldenor.qunar.master",
                        "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(intent);
            }

        }

    }

    /**
     * 乘客取消订单弹框
     *
     * @param tip
     */
    private void showCancelOrderTip(String tip, boolean hasPassenger) {
        final View view = View.inflate(this, R.layout.special_dialog_eb_passenger_cancel_order, null);
        // The view is inflated with this activity, but the dialog is built on ActivityController's
        // current activity; it cannot be cancelled, so only tv_ensure closes it.
        final AlertDialog cancelDialog = new AlertDialog.Builder(ActivityController.getCurrActivity()).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // When hasPassenger is false, this closes the OkhttpWebSocketUtil2 connection and
                // calls finishIgnoreTag with the SpecialActivity class name; the only call in this
                // class passes false.
                if (!hasPassenger) {
                    OkhttpWebSocketUtil2.getInstance().onClose();
                    ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");
                }
            }
        });
        // An empty or null tip leaves the layout's own tv_desc text in place.
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) view.findViewById(R.id.tv_desc)).setText(tip);
        }
        cancelDialog.show();
    }

    @Override
    protected void initData() {
        super.initData();
        mStrokeId = getIntent().getIntExtra("mStrokeId", 0);
        mPresenter.getOrderDetail(mStrokeId);
        EventBus.getDefault().register(this);
    }

    @Override
    protected PassengerListPresenter initPresenter() {
        return new PassengerListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_orderdetailed;
    }


    @Override
    public void onClick(View v) {
        // iv_phone opens the routed chat screen with the mobile number as the IM identify, while
        // iv_private_msg places a call; every branch reads dataBean and so relies on a detail
        // having been loaded first.
        if (v.getId() == R.id.iv_phone) {
            //跳转到聊天界面
            Intent intentChat = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intentChat.putExtra("identify", dataBean.getMobile());//用户的IM的ID
            intentChat.putExtra("nickName", dataBean.getNickname());
            intentChat.putExtra("type", TIMConversationType.C2C);
            startActivity(intentChat);
        } else if (v.getId() == R.id.iv_private_msg) {
            callMobile(dataBean.getMobile());
        } else if (v.getId() == R.id.tv_cancel_order) {
            //取消订单
            SpecialDriverCancelOrderActivity.actionStart(this, dataBean.getOrder_id());
        } else if (v.getId() == R.id.tv_can_not_contact) {
            // 联系不上乘客
            Intent intent = new Intent(getBaseContext(), SpecialConnectNotAty.class);
            intent.putExtra("orderId", dataBean.getOrder_id());
            startActivity(intent);

        }
    }

    public void onGetOrderDetailSuccess(SpecialPassengerListBean.DataBean orders) {
        if (orders != null) {
            dataBean = orders;
            Glide.with(this).load(dataBean.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(iv_avatar);
            // Shows the last four digits of the mobile: substring(7, 11) of "12345678901" is
            // "8901", giving end_of_number + "8901" + four spaces + seat count + p_people. A
            // mobile shorter than 11 characters throws StringIndexOutOfBoundsException.
            tv_phone_number.setText(getString(R.string.end_of_number)
                    + dataBean.getMobile().substring(7, 11)
                    + "    " + dataBean.getSeat_num()
                    + getString(R.string.p_people));
            tv_start.setText(dataBean.getOrigin().getAddress());
            tv_end.setText(dataBean.getDestination().getAddress());
            // is_change 1 hides the call button; any other value shows it.
            if (dataBean.getIs_change() == 1) {
                iv_private_msg.setVisibility(View.GONE);
            } else {
                iv_private_msg.setVisibility(View.VISIBLE);
            }
            //用户评级
            passenger_xin.setCountSelected(dataBean.getMy_comment().getRank());

            // A status below 100 shows the cancel view, and 110 or more hides the can-not-contact
            // view; for 105, cancel is hidden and can-not-contact is still shown.
            tv_cancel_order.setVisibility(dataBean.getStroke_status() < 100 ? View.VISIBLE : View.GONE);
            tv_can_not_contact.setVisibility(dataBean.getStroke_status() >= 110 ? View.GONE : View.VISIBLE);
        }
        // 只注册一次，避免每次刷新都叠加新的接收器
        if (mOrderReceiver == null) {
            mOrderReceiver = new OrderBroadcastReceiver();
            // This runs even when orders is null. Each matching broadcast re-requests the detail,
            // which calls this method again, and the guard above keeps a single registration.
            registerReceiver(mOrderReceiver, new IntentFilter("cn.seldenor.yunda.master.PASSENGER_LIST_EVENT"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK reply to request code 1 ends the flow the same way as confirming the cancel
        // dialog.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            OkhttpWebSocketUtil2.getInstance().onClose();
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");
        }
    }

    protected class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the outer activity's presenter and mStrokeId, so a refresh always asks for the
            // stroke this screen was opened with.
            mPresenter.getOrderDetail(mStrokeId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a detail callback, and unregistering one that was never
        // registered throws IllegalArgumentException, hence the check.
        if (mOrderReceiver != null) {
            unregisterReceiver(mOrderReceiver);
            mOrderReceiver = null;
        }

        // Stops any speech still playing, such as the cancel announcement, when the screen is
        // destroyed.
        mTtsManager.stopSpeaking();
        EventBus.getDefault().unregister(this);
    }
}
