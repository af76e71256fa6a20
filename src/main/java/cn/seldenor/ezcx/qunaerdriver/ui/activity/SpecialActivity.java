/*
 * Runs the driver's main screen for the special-car service. It shows today's figures and grade
 * from the cached user, switches between a stopped and an order-taking layout, and surfaces
 * appointment orders and any order in progress. Data is requested through the presenter, and the
 * public methods that take result beans redraw views and update the user held by App. onCreate
 * binds views, sets up two fragments, logs into IM and registers a receiver for two broadcasts;
 * onResume requests fresh data each time. isFirstLoad links these paths: the stopped or driving
 * layout is applied only while it is true, and the "refresh" broadcast sets it again.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.AppointmentBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UnderwayStrokeBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.DateTimeUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.SpecialPresenter;
import cn.seldenor.ezcx.qunaerdriver.service.ConfigService;
import cn.seldenor.ezcx.qunaerdriver.service.GDLocationService;
import cn.seldenor.ezcx.qunaerdriver.service.RedisService;
import cn.seldenor.ezcx.qunaerdriver.tim.model.UserInfo;
import cn.seldenor.ezcx.qunaerdriver.tim.util.PushUtil;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.MessageFragment;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.business.LoginBusiness;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.FriendshipEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.GroupEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.presenter.UserInfoPresenter;
import cn.seldenor.ezcx.thirdlibrary.timchat.ui.NotifyDialog;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderDetailActivity;
import cn.seldenor.master.specialtrain.ui.fragment.SpecialtrainListFragment;

import com.amap.api.services.nearby.NearbySearch;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面类。
 * 展示接单页面。
 */
public class SpecialActivity extends BaseActivity<SpecialActivity, SpecialPresenter> implements TIMCallBack, View.OnClickListener {
    /**
     * Public mode constants; the checks in this class compare service type against the literal 3
     * rather than these.
     */
    public static final int RIDESHARING = 1;
    public static final int SPECIALTRAIN = 0;
    /**
     * Fields bound by ButterKnife in onCreate. They are package-private so the generated binder in
     * this package can assign and clear them.
     */
    @Bind(R.id.ll_pass)
    LinearLayout mLlPass;
    @Bind(R.id.title_bar_left_menu)
    ImageView mTitleBarLeftMenu;
    @Bind(R.id.title_bar_right_menu)
    ImageView mTitleBarRightMenu;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_main_usergrade)
    ImageView mTvMainUsergrade;
    @Bind(R.id.tv_usergrade_rule)
    TextView mTvUsergradeRule;
    @Bind(R.id.tv_online_time)
    TextView mTvOnlineTime;
    @Bind(R.id.tv_single_digit)
    TextView mTvSingleDigit;
    @Bind(R.id.tv_transaction_rate)
    TextView mTvTransactionRate;
    @Bind(R.id.tv_service_points)
    TextView mTvServicePoints;
    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.iv_shrink)
    ImageView mIvShrink;
    @Bind(R.id.tv_pattern)
    TextView mTvPattern;
    @Bind(R.id.tv_draw_out)
    TextView mTvDrawOut;
    @Bind(R.id.tv_finish)
    TextView mTvFinish;
    @Bind(R.id.tv_text)
    TextView tvText;
    @Bind(R.id.rl_visi)
    RelativeLayout rlVisi;
    @Bind(R.id.tv_unread_msg_count)
    TextView tvUnreadMsgCount;
    /**
     * Both fragments are created once in initFragments and then reused. Their position in
     * mFragments is the index showFragment takes: 0 for the message fragment and 1 for the order
     * list.
     */
    MessageFragment mSystemMessageFragment;
    SpecialtrainListFragment mExpressbusListFragment;
    private List<Fragment> mFragments = new ArrayList<>(2);
    /**
     * Defaults that showUserInfo or onGetAuthStatusSuccess overwrite from server data. The click
     * handler reads the certification states from App's user, not from these fields.
     */
    int authstatus = 1;
    int certify_one = 3;// 基本信息认证
    int certify_two = 3;//车辆信息认证
    int certify_id = 0;// 认证编号
    /**
     * Taken from App in showUserInfo. Later callbacks change this object and write it back with
     * App.setUser, so they need showUserInfo to have run first.
     */
    UserEntry.DataBean.UserBean user;
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Stays true until showUserInfo has applied the stopped or driving layout once. The refresh
     * broadcast sets it again, so the next showUserInfo reapplies the layout.
     */
    private boolean isFirstLoad = true;
    @Bind(R.id.thermodynamic_chart)
    ImageView thermodynamic_chart;
    private ModeBroadcastReceiver mOrderReceiver;
    @Bind(R.id.appointment_num)
    TextView appointmentNum;
    @Bind(R.id.tv_release_time)
    TextView tvReleaseTime;
    @Bind(R.id.tv_order_type)
    TextView tvOrderType;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.ll_appointment)
    LinearLayout llAppointment;
    @Bind(R.id.rl_appointment)
    RelativeLayout rlAppointment;
    /**
     * Holds the preference flag read in onResume; while it is not true, each resume starts the
     * config service again.
     */
    private boolean isGetSystemConfigSucceed;
    protected TTSController mTtsManager;
    String orderTypeText;
    /**
     * Stroke id of the first appointment order shown, kept from the last AppointmentSuccess call
     * that had orders.
     */
    int strokeId;

    /**
     * initFragments must fill mFragments before showFragment(0) reads index 0. The receiver,
     * update manager and crash manager registered here are released again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // 初始化Fragments
        initFragments();
        showFragment(0);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        // IM登录
        loginTIM();
        // One receiver handles both actions: "shuaxin" reloads appointments and "refresh" resets
        // the first-load state.
        mOrderReceiver = new ModeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();//创建IntentFilter对象
        filter.addAction("refresh");
        filter.addAction("shuaxin");
        registerReceiver(mOrderReceiver, filter);
        PgyUpdateManager.register(this,"");
        PgyCrashManager.register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume asks again for the unread count, appointments and any order in progress.
        // Returning from another screen therefore refreshes the badge and the cards.
        mPresenter.getUnreadMsgCount();
        // On the first resume the cached user from App is drawn straight away. Later resumes fetch
        // the profile again, and showUserInfo() then runs from onGetpersonalinformationSuccess.
        if (isFirstLoad) {
            showUserInfo();
        } else {
            mPresenter.getPersonalinformation();
        }
        mPresenter.Appointment();
        // Set back to true on each resume; the popup buttons in onOngoingOrder set it to false.
        ooo = true;
        mPresenter.getUnderway();
        // 获取系统配置
        isGetSystemConfigSucceed = (boolean) SPUtils.get(getApplicationContext(), "system_config", false);
        if (!isGetSystemConfigSucceed) {
            startService(new Intent(this, ConfigService.class));
        }
        mTvTitle.setText("专车");
    }

    /**
     * Static, so a pending first back-press is shared by all instances of this class. Only
     * mHandler resets it, two seconds after the first press.
     */
    private static boolean isExit = false;

    /**
     * Implements a two-press exit. The first press arms isExit and shows a hint. A second press
     * within two seconds stops three services, closes the web socket, finishes every activity and
     * ends the process. Example: presses at 0 ms and 1500 ms exit the app. Presses at 0 ms and
     * 2500 ms do not, because the handler has already cleared the flag, so the second press only
     * shows the hint again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            stopService(new Intent(this, GDLocationService.class));
            stopService(new Intent(this, RedisService.class));
            stopService(new Intent(this, ConfigService.class));
            OkhttpWebSocketUtil2.getInstance().onClose();
            ActivityController.finishAll();
            System.exit(0);
        }
    }

    /**
     * Any message clears isExit; only exit() posts one, delayed by 2000 ms.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Back is routed to exit() and never passed to super, so the default back handling that would
     * finish this activity does not run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes this activity the click listener for nine views; onClick then dispatches on the view
     * id.
     */
    @Override
    protected void initData() {
        super.initData();
        mTitleBarLeftMenu.setOnClickListener(this);
        mTitleBarRightMenu.setOnClickListener(this);
        mIvShrink.setOnClickListener(this);
        mTvDrawOut.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvUsergradeRule.setOnClickListener(this);
        thermodynamic_chart.setOnClickListener(this);
        mTvPattern.setOnClickListener(this);
        appointmentNum.setOnClickListener(this);
    }

    @Override
    protected SpecialPresenter initPresenter() {
        return new SpecialPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        mSystemMessageFragment = new MessageFragment();
        mExpressbusListFragment = SpecialtrainListFragment.newInstance();
        mFragments.add(mSystemMessageFragment);
        mFragments.add(mExpressbusListFragment);
    }

    /**
     * 显示制定fragment。
     */
    private void showFragment(int index) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mFragments.get(index))
                .commitAllowingStateLoss();
    }


    /**
     * Redraws the statistics from App's cached user and copies its order-mode settings into
     * preferences.
     */
    private void showUserInfo() {
        user = App.getUserBean();
        SPUtils.put(getBaseContext(), "morderType", user.getOrder_mode().getOrder_type());
        SPUtils.put(getBaseContext(), "mtype", user.getOrder_mode().getType());
        SPUtils.put(getBaseContext(), "morderstarttime", user.getOrder_mode().getStart_time());
        SPUtils.put(getBaseContext(), "morderendtime", user.getOrder_mode().getEnd_time());
        certify_one = user.getTailored_taxi_certify_state().getCertify_one();// 车主认证状态
        certify_two = user.getTailored_taxi_certify_state().getCertify_two();//车辆信息认证状态
        certify_id = user.getTailored_taxi_certify_state().getCertify_id();// 认证编号
        // Online time is divided by 60 twice, so a value of 7200 gives 2 before formatting. The
        // same formatted number is passed again as the part of the text that changePartText styles
        // differently.
        mTvOnlineTime.setText(SpannableUtil.changePartText(getBaseContext(), 3,
                R.color.gray_333, 16,
                StringUtils.savePointNumber(user.getCar_status().getOnline_hours_today() / 60 / 60) + "h\n今日在线时长",
                new String[]{(StringUtils.savePointNumber(user.getCar_status().getOnline_hours_today() / 60 / 60) + "")}));
        mTvSingleDigit.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_333, 16, user.getToday_order_num().getOrder_num() + "单\n今日接单数", new String[]{user.getToday_order_num().getOrder_num() + ""}));
        mTvTransactionRate.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_333, 16, StringUtils.saveTwoPointNumber(user.getToday_order_num().getTurnover_ratio()) + "%\n今日成交率", new String[]{(StringUtils.saveTwoPointNumber(user.getToday_order_num().getTurnover_ratio()) + "")}));
        mTvServicePoints.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_333, 16, user.getService_point() + "\n" + "服务分", new String[]{user.getService_point() + ""}));
        // Any grade value other than 0, 1 or 2 leaves the icon's previous background in place.
        if (user.getGender() == 0) {//普通司机
            mTvMainUsergrade.setBackgroundResource(R.mipmap.ordinary);
        } else if (user.getGender() == 1) {//优秀司机
            mTvMainUsergrade.setBackgroundResource(R.mipmap.excellent_driver);
        } else if (user.getGender() == 2) {//精英司机
            mTvMainUsergrade.setBackgroundResource(R.mipmap.elite_driver);
        }
        // The stopped or driving layout is applied only while isFirstLoad is set; later calls
        // change only the figures and the icon. A status other than 0 or 1 still clears the flag
        // without touching the layout.
        if (isFirstLoad) {
            if (user.getCar_status().getStasus() == 0) {//收车状态，停车
                showFragment(0);
                mTvDrawOut.setText(getString(R.string.main_drawOutcar));
                mTvFinish.setVisibility(View.GONE);
                mTvPattern.setVisibility(View.VISIBLE);
            } else if (user.getCar_status().getStasus() == 1) {//开车状态
                showFragment(1);
                mTvDrawOut.setText(getString(R.string.main_order_receiving));
                mTvFinish.setVisibility(View.VISIBLE);
                mTvFinish.setEnabled(true);
                mTvPattern.setVisibility(View.GONE);
            }
            isFirstLoad = false;
        }
    }

    /**
     * Stores the fresh user in App before calling showUserInfo, which reads it back from there.
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean userEntry) {
        App.setUser(userEntry.getUser());
        showUserInfo();
    }

    /**
     * Shows the card only when there are orders and fills it from the first one. With an empty
     * list the card is hidden, and strokeId and orderTypeText keep their previous values.
     */
    public void AppointmentSuccess(AppointmentBean.DataBean dataBean) {
        List<AppointmentBean.DataBean.OrdersBean> ordersBeen = dataBean.getOrders();
        if (ordersBeen.size() > 0) {
            llAppointment.setVisibility(View.VISIBLE);
            appointmentNum.setText("已抢预约订单（" + ordersBeen.size() + "）");
            strokeId = dataBean.getOrders().get(0).getStroke_id();
            tvReleaseTime.setText(SpannableUtil.changePartText(getBaseContext(), 3,
                    R.color.gray_333, 16,
                    DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm", ordersBeen.get(0).getAppointment_time()),
                    new String[]{(DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm", ordersBeen.get(0).getAppointment_time()) + "")}));
            // If is_appointment is neither 0 nor 1, orderTypeText keeps whatever the previous call
            // set.
            if (ordersBeen.get(0).getIs_appointment() == 0) {
                orderTypeText = "实时订单";
            } else if (ordersBeen.get(0).getIs_appointment() == 1) {
                orderTypeText = "预约订单";
            }
            // Distance is divided by 1000.0 before formatting, so 2500 shows as 2.5 before the
            // two-place formatting.
            tvOrderType.setText(orderTypeText + ",  距您 " + StringUtils.saveTwoPointNumber(ordersBeen.get(0).getDistance() / 1000.0) + "公里");
            tvStart.setText(ordersBeen.get(0).getOrigin().getAddress());
            tvEnd.setText(ordersBeen.get(0).getDestination().getAddress());
        } else {
            llAppointment.setVisibility(View.GONE);
        }
    }

    int isunderway = 0;

    /**
     * Acts only while the cached car status is 1; otherwise isunderway keeps its old value. The
     * prompt appears only when an order is under way and its service type is 3.
     */
    public void onGetUnderwaySuccess(UnderwayStrokeBean.DataBean underway) {
        if (App.getUserBean().getCar_status().getStasus() == 1) {
            isunderway = underway.getIs_underway();// 是否有进行中的订单标识
            if (isunderway == 1 && underway.getService_type() == 3) {
                onOngoingOrder(underway.getStroke_id(), underway.getIs_start());
            }
        }
    }

    boolean ooo = true;

    /**
     * Builds the popup once and shows it on every call. Both buttons dismiss it and null the
     * field, so the next call builds a fresh one. While the popup still exists, later calls reuse
     * it with the listeners, and the order id, captured when it was built.
     */
    public void onOngoingOrder(final int orderId, int orderStatus) {
        // Captures the current activity when the call starts; it is used as the context for
        // opening the order details.
        final Activity currActivity = ActivityController.getCurrActivity();
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_cancel).create();
            mGrabFailureWindow.getContentView().findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    ooo = false;
                }
            });
            mGrabFailureWindow.getContentView().findViewById(R.id.cancel_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialOrderDetailActivity.actionStart(currActivity, orderId);
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    ooo = false;
                }
            });
        }
        mGrabFailureWindow.show();
    }

    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    /**
     * Copies both certification states and the id into the cached user, then saves the two beans
     * to preferences. It then opens the re-authentication screen with from set to
     * specialdriverfragment.
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean strokeListBean) {
        // 获取认证状态成功
        certify_one = strokeListBean.getCertify_one().getState();// 车主认证状态
        certify_two = strokeListBean.getCertify_two().getState();//车辆信息认证状态
        certify_id = strokeListBean.getCertify_one().getCertify_id();// 认证编号
        user.setExpress_certify_one(certify_one);
        user.setExpress_certify_two(certify_two);
        user.setExpress_certify_id(certify_id);
        App.setUser(user);
        String from = "specialdriverfragment";
        beanOne = strokeListBean.getCertify_one();
        beanTwo = strokeListBean.getCertify_two();
        SPUtils.putBean(this, "specialbeanOne", beanOne);
        SPUtils.putBean(this, "specialbeanTwo", beanTwo);
        Intent intent = new Intent(this, ReauthenticationAty.class);
        intent.putExtra("from",from);
        startActivity(intent);
    }

    /**
     * Applies the new car status after a start or stop request succeeds. Status 0 switches to the
     * stopped layout and clears this driver's nearby-search entry; status 1 switches to the order
     * list and the driving layout. The service type is set to 3 just before the check that reads
     * it.
     */
    public void AccportorderSuccess(int stasus) {
        user.getCar_status().setStasus(stasus);
        user.getCar_status().setService_type(3);
        App.setUser(user);
        if (App.getUserBean().getCar_status().getService_type() == 3) {
            if (stasus == 0) {
                mTtsManager.startSpeaking("停止接单啦！");
                showFragment(0);
                mTvDrawOut.setText(getString(R.string.main_drawOutcar));
                mTvFinish.setVisibility(View.GONE);
                mTvPattern.setVisibility(View.VISIBLE);
                // 停止上报地址
                NearbySearch.getInstance(getApplicationContext()).setUserID(Integer.toString(App.getUserBean().getId()) + "-3");
                NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
                NearbySearch.destroy();
            } else if (stasus == 1) {
                mTtsManager.startSpeaking("开始接单啦！");
                showFragment(1);
                mTvDrawOut.setText(getString(R.string.main_order_receiving));
                mTvFinish.setVisibility(View.VISIBLE);
                mTvFinish.setEnabled(true);
                mTvPattern.setVisibility(View.GONE);
            }
        }
    }

    private long[] mHits = new long[2];

    /**
     * Dispatches on the clicked view's id; any id not listed here is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_menu) {
            startActivity(new Intent(this, MineCenterActivity.class));
        } else if (v.getId() == R.id.title_bar_right_menu) {
            startActivity(new Intent(this, MyMessageAty.class));
        } else if (v.getId() == R.id.iv_shrink) {
            // isflag true means the rlVisi panel is shown. A click then hides the panel and shows
            // tvText, with a hint that depends on whether the car status is 0; the next click
            // shows the panel again.
            if (isflag) {
                isflag = false;
                mIvShrink.setImageResource(R.mipmap.inverted_triangle_t);
                tvText.setVisibility(View.VISIBLE);
                if (App.getUserBean().getCar_status().getStasus() == 0) {
                    tvText.setText("展开出车");
                } else {
                    tvText.setText("展开收车");
                }
                rlVisi.setVisibility(View.GONE);
            } else {
                isflag = true;
                mIvShrink.setImageResource(R.mipmap.inverted_triangle_b);
                tvText.setVisibility(View.GONE);
                rlVisi.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_draw_out) {//出车 收车
            // The button text decides the action, and only the stopped text leads anywhere, so a
            // click while taking orders does nothing. If owner certification is not 1, whichever
            // step is still at 3 opens its form; otherwise the status is fetched, and
            // onGetAuthStatusSuccess opens re-authentication. If owner certification is 1, a start
            // request is sent.
            if (getString(R.string.main_drawOutcar).equals(mTvDrawOut.getText().toString())) {
                if (App.getUserBean().getTailored_taxi_certify_state().getTaxi_owner_certify() != 1) {
                    if (App.getUserBean().getTailored_taxi_certify_state().getCertify_one() == 3) {
                        Intent intent = new Intent(this, DriverAuth2Aty.class);
                        intent.putExtra("from", "specialdriverfragment");
                        startActivity(intent);
                    } else if (App.getUserBean().getTailored_taxi_certify_state().getCertify_two() == 3) {
                        Intent intent = new Intent(this, DriverAuthNext2Aty.class);
                        intent.putExtra("from", "specialdriverfragment");
                        startActivity(intent);
                    } else {
                        mPresenter.getAuthStatus();
                    }
                } else {
                    mPresenter.Accportorder(1);
                }
            }
        } else if (v.getId() == R.id.tv_finish) {
            // Stopping is refused while an order is in progress. If the car is already stopped,
            // the button is disabled and no request is sent; showing it for a car that takes
            // orders enables it again.
            if (isunderway == 1) {
                ToastSingleUtil.showShort(getBaseContext(), "当前有单正在进行，请先完成此单！");
            } else {
                if (App.getUserBean().getCar_status().getStasus() == 0) {
                    mTvFinish.setEnabled(false);
                } else {
                    mPresenter.Accportorder(0);
                }
            }
        } else if (v.getId() == R.id.tv_usergrade_rule) {//用户等级规则
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 28);// 用户等级规则
            startActivity(intent);
        } else if (v.getId() == R.id.tv_pattern){//模式设置
            Intent intent = new Intent(this, OrderModeSettingActivity.class);
            intent.putExtra("from","Spe");
            startActivity(intent);
        } else if (v.getId() == R.id.appointment_num){
            startActivity(new Intent(this, MyAppointmentAty.class));
        } else if (v.getId() == R.id.thermodynamic_chart){
            startActivity(new Intent(this, HeatmapAty.class));
        }
    }

    boolean isflag = true;

    /**
     * Hides the badge for zero or less and caps the text: 5 shows as 5 and 120 shows as 99+.
     */
    public void onGetUnreadMsgCountSuccess(int unread) {
        tvUnreadMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        if (unread > 0 && unread <= 99) tvUnreadMsgCount.setText(Integer.toString(unread));
        else if (unread > 99) tvUnreadMsgCount.setText("99+");
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It compares the action directly, so
     * each broadcast it receives must carry an action.
     */
    protected class ModeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("shuaxin")) {
                // Reloads the appointment card through the presenter.
                mPresenter.Appointment();
            } else if (intent.getAction().equals("refresh")) {
                // Makes the next showUserInfo() apply the UI state again, with the cached car status
                // forced to 0 (stopped).
                isFirstLoad = true;
                user.getCar_status().setStasus(0);
                App.setUser(user);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The TTS instance is taken only in onCreate; destroy releases its engine, which the next
        // startSpeaking creates again, and onDestroy may release it once more.
        mTtsManager.stopSpeaking();
        mTtsManager.destroy();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver once and clears the field, so a second pass does not unregister
        // it again. It also releases the update and crash managers registered in onCreate.
        super.onDestroy();
        if (mOrderReceiver != null) {
            unregisterReceiver(mOrderReceiver);
            mOrderReceiver = null;
        }

        PgyUpdateManager.unregister();
        PgyCrashManager.unregister();
        mTtsManager.stopSpeaking();
        mTtsManager.destroy();
    }


    // IM登录
    public void loginTIM() {
        //设置用户信息
        UserInfo.getInstance().setId(App.getUserBean().getMobile_phone());
        UserInfo.getInstance().setUserSig((String) SPUtils.get(getApplicationContext(), "user_sig", ""));
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新登录
                new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginTIM();
                    }
                });
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        });

        //设置刷新监听
        RefreshEvent.getInstance().init(userConfig);
        // The friendship, group and message events each return the config used from here on; the
        // refresh event's return value is not kept.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);

        TIMManager.getInstance().setUserConfig(userConfig);
        //登录
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    /**
     * Login failure callback: 6208 only shows a notice whose button does nothing, 6200 retries
     * login at once, and any other code is ignored.
     */
    @Override
    public void onError(int code, String desc) {
        switch (code) {
            case 6208:
                NotifyDialog dialog = new NotifyDialog();
                dialog.show(getString(R.string.im_kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
            case 6200:
                loginTIM();
                break;
        }
    }
    /**
     * After login, the two getInstance calls are made only for the instances they create. The IM
     * profile's nickname and avatar are then set from the cached user.
     */
    @Override
    public void onSuccess() {
        // 注册消息监听
        PushUtil.getInstance();
        MessageEvent.getInstance();
        new UserInfoPresenter().updateSelfNick(App.getUserBean().getNickname());
        new UserInfoPresenter().updateSelfAvatar(App.getUserBean().getAvatar());
    }

}
