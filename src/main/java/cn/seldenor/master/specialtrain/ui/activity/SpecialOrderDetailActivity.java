/*
 * Runs the driver's screen for one booked ride, from driving to the pickup point, through the
 * trip, to payment and rating. Order details fetched on every resume fill mPassengerStroke, and
 * its stroke_status decides the titles, prompts and buttons, the route target, the geofences, and
 * whether location fixes are recorded and priced. Fixes from a bound location service pass a speed
 * filter, move the map marker and are saved to a local database. They are also pushed to Redis,
 * and while the trip runs they are summed into the distance used for fare requests posted on
 * EventBus. Socket replies come back as OkhttpBean events that carry the connection state,
 * passenger cancellations and the fare. Status-changing buttons ask for confirmation in a dialog,
 * call the presenter, and move the status forward locally when the presenter reports success.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.greendao.DBManager;
import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.greendao.gen.GDLocationPathDao;
import cn.seldenor.ezcx.client.apublic.model.entity.ConnectionBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.JedisBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ObtainPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.receiver.GDLocationService;
import cn.seldenor.ezcx.client.apublic.receiver.WebSocketService;
import cn.seldenor.ezcx.client.apublic.redis.RedisManager;
import cn.seldenor.ezcx.client.apublic.ui.NavigateActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.ezcx.client.apublic.utils.GDGeoFenceUtil;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TTSController;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.OrderDetailPresenter;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type parameters tie this view to OrderDetailPresenter, which initPresenter creates and the
 * code reaches as mPresenter. The activity is the click listener for the call, message, navigation
 * and two arrival views.
 */
public class SpecialOrderDetailActivity extends BaseActivity<SpecialOrderDetailActivity, OrderDetailPresenter> implements View.OnClickListener {
    public double mLocationLat;//当前定位坐标Latitude
    public double mLocationLon;//当前定位坐标Longitude
    /**
     * Taken from the "strokeId" extra in initData and defaults to 0. It keys the order detail
     * request, the Redis key and the SPUtils status entry, and while it is 0 onResume fetches
     * nothing.
     */
    private int mStrokeId;

    /**
     * Request codes passed to the screens this activity starts and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PASSENGER_LIST = 1;
    private static final int REQUEST_EVALUATE = 2;
    private static final int REQUEST_NAVI_ORIGIN = 3;
    private static final int REQUEST_NAVI_DESTINATION = 4;

    private MapView mMapView;
    private HeadLayout mHeadLayout;
    private CircleImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvStart;
    private TextView mTvEnd;
    private ImageView mIvCall;
    private ImageView mIvPrivateMsg;
    private ImageView mIvNavigation;
    private TextView mTvArriveAddress;
    private TextView mTvDuration;
    private TextView mTvDistance;
    private TextView mTvArriveStart;
    private TextView mTvArriveDestination;
    private TextView mTvPrice;
    private AMapLocationClient mLocationClient;
    private AMap aMap;
    private String City;
    public float bearing;
    /**
     * Stays true until the first accepted fix. That fix plans the first route, and after it
     * updatePassengerInfo may plan routes itself.
     */
    private boolean isFirstLocation = true;
    private Marker mMarker;
    private String District;
    private String PoiName;
    private String Province;
    private String Citycode;
    private OrderBroadcastReceiver mOrderReceiver;
    private GeoFenceBroadcastReceiver mGeoFenceReceiver;
    private GDLocationService mGDLocationService;
    private GDLocationPathDao mPathDao;
    /**
     * Previous point of the trip-distance sum. A value of 0 means there is no previous point, so
     * the next fix adds no segment and only becomes the new starting point.
     */
    private double mPreLat;
    private double mPreLon;
    /**
     * Running trip distance in metres as returned by the database. It is reloaded for the order in
     * onGetOrderDetailSuccess and sent with every fare request.
     */
    private float mRecordDistance;
    /**
     * Text for remaining distance and duration that is stored with each saved point. Both the
     * route callback and the navigation-info broadcast overwrite it.
     */
    String mdistance;
    String mduration;
    private List<GDLocationLatLng> mLatLngPoints;
    private Gson gson;
    private JedisBean mJedisDataBean;
    private RedisManager mRedisManager;
    private List<String> mJedisDataList;
    /**
     * Earliest time, in milliseconds, of the local points still to be sent to Redis. It moves to
     * "now" only when a sync succeeds, so points from a failed upload are read and sent again next
     * time.
     */
    private long mRedisTimeCursor;
    private WebView webView;
    /**
     * Reused for the distance and duration labels. Each is emptied before it is appended to, so
     * the text never piles up.
     */
    private StringBuilder mDistanceBuilder;
    private StringBuilder mDurationBuilder;
    private SpecialPassengerListBean.DataBean mPassengerStroke;
    private Timer mRefreshTimer;
    private LinearLayout mLlBottom;

    /**
     * Bound in initData. It is set to null after unbinding, either on arrival at the destination
     * or in onDestroy, and both paths check for null so the connection is unbound at most once.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mGDLocationService = ((GDLocationService.MyBinder) service).getService();
            mGDLocationService.setOnLocationChangeListener(new GDLocationService.OnMyLocationChangeListener() {

                @Override
                public void onLocationChanged(AMapLocation amapLocation) {


                    // Fixes are dropped entirely until the order detail has loaded, because every
                    // later step reads mPassengerStroke.
                    if (mPassengerStroke != null) {

                              /*判断是否需要过滤掉不正确的定位点？*/
                        if (mLocationTime != 0 && mPassengerStroke.getStroke_status() >= 110) {
                            float distance = AMapUtils.calculateLineDistance(new LatLng(mLocationLat, mLocationLon),
                                    new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));//计算两坐标点之间的距离(单位:米)
                            // Metres times 1000 divided by elapsed milliseconds gives metres per
                            // second. For example, a jump of 500 m after 10,000 ms gives 500000 /
                            // 10000 = 50, which is over 40, so the fix is dropped and no stored
                            // state changes.
                            int speed = (int) (distance * 1000) / (int) (System.currentTimeMillis() - mLocationTime);//m/s
                            LUtil.e("speed = " + speed + " ,lat = " + amapLocation.getLatitude() + " ,lng = " + amapLocation.getLongitude());
                            if (speed > 40) {
                                return;//如果当前时间与最后一次定位时间差内的运动速度大于40米/秒，则不更新
                            }


                        }
                        // Accepted fix: the coordinates, time, bearing and address parts are kept.
                        // The address parts later form the address text of each saved point.
                        mLocationLat = amapLocation.getLatitude();//定位坐标的纬度
                        mLocationLon = amapLocation.getLongitude();//定位坐标的经度
                        mLocationTime = System.currentTimeMillis();
                        bearing = amapLocation.getBearing();//运动方向
                        Province = amapLocation.getProvince();//获取省 省份
                        Citycode = amapLocation.getCityCode();//获取城市编码
                        City = amapLocation.getCity();//获取城市 市
                        District = amapLocation.getDistrict();//获取城市 区 县
                        PoiName = amapLocation.getPoiName();//获取POI
                        mAddress = amapLocation.getAddress();

                        // Routing needs a real origin, so the first route is planned on the first
                        // accepted fix rather than when the screen is created.
                        if (isFirstLocation) {
                            isFirstLocation = false;
                            //第一次定位到位置后规划路线并保存至地理围栏
                            queryRoute();

                        }

                        // Records, uploads and prices the point. The coordinates were just
                        // assigned above, and updateLocation assigns them again.
                        updateLocation(amapLocation.getLatitude(), amapLocation.getLongitude());

                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private CustomPopupWindow mShowWindow;
    /**
     * Last fare text received. updatePassengerInfo shows it while the trip is running, and the
     * socket price reply replaces it.
     */
    String price = "0.00";
    /**
     * Time in milliseconds of the last accepted fix. It is 0 until the first one, and that 0 is
     * what turns off the speed filter for the first fix.
     */
    public long mLocationTime;
    private String mAddress;
    protected TTSController mTtsManager;

    /**
     * @param context 上下文
     * @param strokeId  订单ID
     */
    public static void actionStart(Context context, int strokeId) {
        // The order id travels as the "strokeId" extra, which initData reads.
        Intent intent = new Intent(context, SpecialOrderDetailActivity.class);
        intent.putExtra("strokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the order detail arrives do nothing.
        if (mPassengerStroke != null) {
            if (v.getId() == R.id.tv_arrive_start_location) {//到达上车地点 或者 确认到达上车点
                // The action is chosen by comparing the button's current text with string
                // resources. The texts set in updatePassengerInfo must therefore match exactly, or
                // the click falls through.
                if (getString(R.string.arrive_passenger_location).equals(mTvArriveStart.getText().toString())) {//到达上车地点
                    // With the socket marked as down, the click only shows a loading view and
                    // reconnects. The next OkhttpBean event hides the loading view, and the driver
                    // must tap again.
                    if (connection == true) {
                        showPromptDialog("确认到达乘客上车地点\n\n", "为保障您的利益，请联系乘客尽快到达上车地点。", 1);
                    } else {
                        showLoading();
                        OkhttpWebSocketUtil2.getInstance().onClose();
                        OkhttpWebSocketUtil2.getInstance().connectSocket();
                    }

                } else if (getString(R.string.notarize_arrive).equals(mTvArriveStart.getText().toString())) {//确认到达
                    if (connection == true) {
                        showPromptDialog("确认乘客上车并开启行程\n\n", "为保障您的利益，请在乘客上车之后点击到达约定地点，行程将会开始计费。", 4);
                    } else {
                        showLoading();
                        OkhttpWebSocketUtil2.getInstance().onClose();
                        OkhttpWebSocketUtil2.getInstance().connectSocket();
                    }

                }
            } else if (v.getId() == R.id.tv_arrive_destination) {//到达目的地
                if (getString(R.string.arrive_destination).equals(mTvArriveDestination.getText().toString())) {
                    if (connection == true) {
                        showPromptDialog("确认已送达乘客目的地\n\n", "为保障您的利益，请在送乘客到达目的地后点击到达目的地，该行程结束。", 2);
                    } else {
                        showLoading();
                        OkhttpWebSocketUtil2.getInstance().onClose();
                        OkhttpWebSocketUtil2.getInstance().connectSocket();
                    }

                } else if (getString(R.string.to_collection).equals(mTvArriveDestination.getText().toString())) {//去收款
                    // The bill screen replaces this one. The same hand-off follows a successful
                    // arrival at the destination.
                    SpecialConfirmBillAty.actionStart(this, mPassengerStroke.getOrder_id(), mStrokeId);
                    finish();
                } else if (getString(R.string.to_evaluate).equals(mTvArriveDestination.getText().toString())) {//去评价
                    SpecialEvaluatingAty.actionStart(this, mPassengerStroke, mStrokeId);
                    finish();
                }
            } else if (v.getId() == R.id.iv_navi) {
                toDefaultNavigation();
            } else if (v.getId() == R.id.iv_phone) {//打开拨号界面
                // Above 130 the trip is over and the call goes through a confirm popup. Otherwise
                // the number is chosen in order: axb_mobile, then change_mobile, then mobile.
                if (mPassengerStroke.getStroke_status() > 130) {
                    showCallPassengerWindow();
                } else {

                    if (!StringUtils.isEmpty(mPassengerStroke.getAxb_mobile())) {
                        callMobile(mPassengerStroke.getAxb_mobile());
                    } else if (!StringUtils.isEmpty(mPassengerStroke.getChange_mobile())) {
                        callMobile(mPassengerStroke.getChange_mobile());
                    } else {
                        callMobile(mPassengerStroke.getMobile());
                    }

                }
            } else if (v.getId() == R.id.iv_private_msg) {
                // Router.invoke returns the chat Intent. The passenger's mobile serves as the chat
                // identifier, and the conversation is one-to-one.
                Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
                intent.putExtra("identify", mPassengerStroke.getMobile());
                intent.putExtra("nickName", mPassengerStroke.getNickname());
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
            }
        }
    }

    private void showCallPassengerWindow() {
        Activity currActivity = ActivityController.getCurrActivity();
        // The popup and its listeners are built once and then reused. The listeners read
        // mPassengerStroke when clicked, so they see the latest order data.
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity).setPopLayoutId(R.layout.pop_hint_phone).create();
            View view = mShowWindow.getContentView();

            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
                    // This path skips axb_mobile: it uses change_mobile when set, otherwise
                    // mobile, and dials through callMobile2.
                    if (!StringUtils.isEmpty(mPassengerStroke.getChange_mobile())) {
                        callMobile2(mPassengerStroke.getChange_mobile());
                    } else {
                        callMobile2(mPassengerStroke.getMobile());
                    }

                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShowWindow.dismiss();
                }
            });
        }

        mShowWindow.show();

    }

    @Override
    protected OrderDetailPresenter initPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_eb_order_detail;
    }

    private void showCancelOrderTip(String tip) {
        View view = View.inflate(this, R.layout.special_dialog_eb_passenger_cancel_order, null);
        // The dialog cannot be dismissed by the user, so the only way out is the ensure button,
        // which closes other activities through ActivityController.
        AlertDialog cancelDialog = new AlertDialog.Builder(ActivityController.getCurrActivity())
                .setView(view)
                .setCancelable(false)
                .create();

        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");
            }
        });

        // An empty tip keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(tip)) {
            TextView tvTip = (TextView) view.findViewById(R.id.tv_desc);
            tvTip.setText(tip);
        }

        cancelDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for as long as this window is shown. initData adds the same request
        // through WindowUtil once GPS is confirmed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Needs mMapView to be assigned already, so initView must run inside super.onCreate. The
        // MapView also gets onResume, onPause, onSaveInstanceState and onDestroy forwarded below.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // Used to speak the passenger-cancelled alert. onDestroy stops its speech.
        mTtsManager = TTSController.getInstance(getApplicationContext());

    }

    @Override
    protected void initView() {
        super.initView();
        // Looks up every view the later methods use. The five click targets are wired to this
        // activity at the end.
        mMapView = (MapView) findViewById(R.id.map);
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mIvCall = (ImageView) findViewById(R.id.iv_phone);
        mIvPrivateMsg = (ImageView) findViewById(R.id.iv_private_msg);
        mIvNavigation = (ImageView) findViewById(R.id.iv_navi);
        mTvArriveAddress = (TextView) findViewById(R.id.tv_arrive_address);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvArriveStart = (TextView) findViewById(R.id.tv_arrive_start_location);
        mTvArriveDestination = (TextView) findViewById(R.id.tv_arrive_destination);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom_price);

        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        webView = (WebView) findViewById(R.id.webview);

        mIvCall.setOnClickListener(this);
        mIvPrivateMsg.setOnClickListener(this);
        mIvNavigation.setOnClickListener(this);
        mTvArriveStart.setOnClickListener(this);
        mTvArriveDestination.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        // All setup depends on the GPS check. When it fails, no receivers, service, EventBus
        // registration or strokeId are set up, so onResume does not fetch the order.
        if (checkGPS()) {
            WindowUtil.keepScreenOn(this, true);

            if (aMap == null) {
                aMap = mMapView.getMap();
            }
            // The negative margin pushes the map logo down, and the zoom buttons are hidden.
            aMap.getUiSettings().setLogoBottomMargin(-50);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Used by uploadRedisData to serialise points, so it must be created before any fix is
            // processed.
            gson = new Gson();
            //注册事件
            EventBus.getDefault().register(this);
            // Starts the socket service. This activity receives its replies as OkhttpBean events,
            // and onDestroy stops it.
            startService(new Intent(this, WebSocketService.class));
            // Listens for order-detail, connectivity and navigation-info broadcasts. Only the
            // navigation-info broadcast is acted on, where it updates the remaining distance and
            // duration text.
            mOrderReceiver = new OrderBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.seldenor.yunda.master.EXPRESSNUS_ORDER_DETAIL");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("cn.seldenor.yunda.master.NAVIGATE_INFO_UPDATE");//导航信息更新
            registerReceiver(mOrderReceiver, intentFilter);
            // Listens for geofence triggers and for the continue broadcast that moves on to the
            // completion screen.
            mGeoFenceReceiver = new GeoFenceBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.location.apis.geofencedemo.broadcast");
            filter.addAction("cn.seldenor.yunda.master.EXPRESSNUS_CONTINUE");

            registerReceiver(mGeoFenceReceiver, filter);
            // The geofence client has to exist before queryRoute adds or removes fences.
            GDGeoFenceUtil.getInstance().initGeoFenceClient(getApplicationContext());

            // Kept for the path records, while the point and distance writes go through DBManager.
            mPathDao = DBManager.getInstance(getApplicationContext()).getSession().getGDLocationPathDao();

            // Prepares navigation and speech in the presenter. queryRoute and toDefaultNavigation
            // later tear navigation down and set it up again.
            mPresenter.initMapNavi();
            mPresenter.initTts();
            Intent serviceIntent = new Intent(this, GDLocationService.class);
            // The location listener is attached only once the service connects, so fixes start
            // arriving after this bind completes.
            bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);

            // Read last in this method, yet onResume runs after initData, so the first detail
            // fetch already sees it.
            mStrokeId = getIntent().getIntExtra("strokeId", 0);
            Log.i("", "initData: "+mStrokeId);
        }
    }

    /**
     * Rebuilds the screen from stroke_status: below 100 heading to pickup, 100–109 at pickup,
     * 110–129 trip running, 130 awaiting payment, 133 paid but not rated, and anything else ended.
     * It also plans the route again and calls the presenter's setStrokeStart.
     */
    private void updatePassengerInfo() {
        Glide.with(this)
                .load(mPassengerStroke.getAvatar())
                .skipMemoryCache(true)
                .transform(new GlideCircleTransformer(this))
                .into(mIvAvatar);

        mTvNickName.setText(mPassengerStroke.getNickname());

        mTvStart.setText(mPassengerStroke.getOrigin().getAddress());
        mTvEnd.setText(mPassengerStroke.getDestination().getAddress());

        // The back control is shown only after the trip is done, meaning any status above 130.
        if (mPassengerStroke.getStroke_status() > 130) {
            mHeadLayout.setBackVisibility(true);
        }
        if (mPassengerStroke.getStroke_status() < 100) {//未到达上车点
            mHeadLayout.setTitle(getString(R.string.to_take_passenger));
            mIvNavigation.setVisibility(View.VISIBLE);

            // substring(7, 11) takes the last four digits of an 11-digit mobile number, for
            // example "13800001234" gives "1234". It needs at least 11 characters, and all five
            // status branches that show a passenger use it.
            String arriveStr = getString(R.string.go) + mPassengerStroke.getOrigin().getAddress() + getString(R.string.carry_number) + mPassengerStroke.getMobile().substring(7, 11);
            // Colours the pickup address inside the sentence.
            mTvArriveAddress.setText(SpannableUtil.changePartText(this, 1, R.color.orange, arriveStr, new String[]{mPassengerStroke.getOrigin().getAddress()}));
            mTvArriveStart.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
        } else if (mPassengerStroke.getStroke_status() < 110 && mPassengerStroke.getStroke_status() >= 100) {//到达上车点
            mHeadLayout.setTitle(getString(R.string.notarize_arrive));
            mIvNavigation.setVisibility(View.VISIBLE);

            String toDestinationStr = getString(R.string.queren) + getString(R.string.end_of_number) + mPassengerStroke.getMobile().substring(7, 11) + getString(R.string.shangche);
            mTvArriveAddress.setText(SpannableUtil.changePartText(this, 1, R.color.orange, toDestinationStr, new String[]{getString(R.string.shangche)}));
            mTvArriveStart.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            mTvArriveStart.setText(getString(R.string.notarize_arrive));
        } else if (mPassengerStroke.getStroke_status() < 130 && mPassengerStroke.getStroke_status() >= 110) {//行程开始，到达目的地
            mHeadLayout.setTitle(getString(R.string.arrive_destination));
            mIvNavigation.setVisibility(View.VISIBLE);

            String toDestinationStr = getString(R.string.send) + getString(R.string.end_of_number) + mPassengerStroke.getMobile().substring(7, 11) + getString(R.string.arrive) + mPassengerStroke.getDestination().getAddress();
            mTvArriveAddress.setText(SpannableUtil.changePartText(this, 1, R.color.orange, toDestinationStr,
                    new String[]{mPassengerStroke.getDestination().getAddress()}));
            mTvPrice.setText("¥ " + price);

            mTvArriveStart.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);

            mTvArriveDestination.setText(getString(R.string.arrive_destination));
        } else if (mPassengerStroke.getStroke_status() == 130) {//未收款
            mHeadLayout.setTitle(getString(R.string.to_collection));
            String toDestinationStr = getString(R.string.xiang) + getString(R.string.end_of_number) + mPassengerStroke.getMobile().substring(7, 11) + getString(R.string.to_collection);
            mTvArriveAddress.setText(SpannableUtil.changePartText(this, 1, R.color.orange, toDestinationStr, new String[]{getString(R.string.to_collection)}));
            mIvNavigation.setVisibility(View.GONE);

            mTvArriveStart.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.GONE);

            mTvArriveDestination.setText(getString(R.string.to_collection));
        } else if (mPassengerStroke.getStroke_status() == 133) {//收款成功，未评价
            mHeadLayout.setTitle(getString(R.string.to_evaluate));
            String toDestinationStr = getString(R.string.xiang) + getString(R.string.end_of_number) + mPassengerStroke.getMobile().substring(7, 11) + getString(R.string.evaluate);
            mTvArriveAddress.setText(SpannableUtil.changePartText(this, 1, R.color.orange, toDestinationStr, new String[]{getString(R.string.evaluate)}));
            mIvNavigation.setVisibility(View.GONE);

            mTvArriveStart.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.GONE);

            mTvArriveDestination.setText(getString(R.string.to_evaluate));
            if (mPassengerStroke.getOrder_status() < 4) {
                mIvCall.setVisibility(View.VISIBLE);
                mIvPrivateMsg.setVisibility(View.VISIBLE);
            } else {
                mIvCall.setVisibility(View.GONE);
                mIvPrivateMsg.setVisibility(View.GONE);
            }
        } else {//已完结
            mHeadLayout.setTitle("已结束");
            mIvNavigation.setVisibility(View.GONE);
            mTvArriveAddress.setText("已结束");

            mTvArriveStart.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            mTvArriveStart.setBackgroundResource(R.color.background_gray1);
            mTvArriveStart.setEnabled(false);
            mTvArriveStart.setText("已结束");
        }

        // Once a location is known, a new status means a new target, so the route and geofence are
        // planned again. Before the first fix, the location listener does this instead.
        if (!isFirstLocation) {
            //已定位过则重新规划路线并保存至地理围栏
            queryRoute();
        }
        mPresenter.setStrokeStart();
    }

    /**
     * 跳转到默认导航
     */
    public void toDefaultNavigation() {

        // Navigation is torn down before the dedicated screen takes over. onActivityResult sets it
        // up again after a successful return.
        mPresenter.destoryNavi();
        // Below 110 the target is the pickup point (type 1), from 110 to 130 it is the destination
        // (type 2), and above 130 nothing is started.
        if (mPassengerStroke.getStroke_status() < 110) {//未开始行程，导航到上车点
            NavigateActivity.actionStart(this, mLocationLat, mLocationLon, Double.parseDouble(mPassengerStroke.getOrigin().getLat()), Double.parseDouble(mPassengerStroke.getOrigin().getLon()), 1, REQUEST_NAVI_ORIGIN);
        } else if (mPassengerStroke.getStroke_status() >= 110 && mPassengerStroke.getStroke_status() <= 130) {//行程中，导航到目的地
            NavigateActivity.actionStart(this, mLocationLat, mLocationLon, Double.parseDouble(mPassengerStroke.getDestination().getLat()), Double.parseDouble(mPassengerStroke.getDestination().getLon()), 2, REQUEST_NAVI_DESTINATION);
        }
    }

    /**
     * Takes a position supplied from outside, compares it with the last local fix, and adopts it
     * only when the implied speed is over 40 m/s. For example, 1000 m apart with 10,000 ms between
     * them gives 1000000 / 10000 = 100. The time gap is taken as an absolute value, so the order
     * of the two timestamps does not matter.
     */
    public void graspLocation(double lat, double lon, long time) {

        float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lon),
                new LatLng(mLocationLat, mLocationLon));//计算两坐标点之间的距离(单位:米)
        int speed = (int) (distance * 1000) / (int) Math.abs((time - mLocationTime));//m/s
        if (speed > 40) {//比较服务返回的位置与本地保存的位置，运动速度差值大于40米/秒，则更新

            mLocationLat = lat;
            mLocationLon = lon;
            // Clearing the previous point means the jump to the adopted position is not added to
            // the trip distance.
            mPreLat = 0;
            mPreLon = 0;
            mLocationTime = System.currentTimeMillis();
            updateLocation(lat, lon);
        }

    }

    /**
     * When routing fails before pickup, or once the order is at 133 or beyond, the back control is
     * shown so the driver can leave the screen.
     */
    public void onCalculateRouteFailure() {
        if ((mPassengerStroke != null && mPassengerStroke.getStroke_status() < 100) || mPassengerStroke.getStroke_status() >= 133) {
            mHeadLayout.setBackVisibility(true);
        }
    }

    /**
     * Starts at most one timer. It is called when the socket connects, and cancelTimer in
     * onDestroy stops it.
     */
    private void startTimer() {
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            SpecialListTimerTask task = new SpecialListTimerTask();
            // The first poll runs at once, then every 30,000 ms.
            mRefreshTimer.schedule(task, 0, 30 * 1000);//立即执行，之后每30秒执行一次
        }
    }

    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Polls the order state only before the trip starts (status below 110). The request is posted
     * on EventBus as a GetPriceBean with method "isReceiving", and replies come back as OkhttpBean
     * events.
     */
    private void getStatus() {
        if (mPassengerStroke != null && mPassengerStroke.getStroke_status() < 110) {
            GetPriceBean bean = new GetPriceBean();

            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            // The uid, token, area code and device id are read from SPUtils, with 0 or "" when
            // they are missing.
            contentBean.setUid((Integer) SPUtils.get(this, "uid", 0));
            contentBean.setOrder_id(mPassengerStroke.getOrder_id());
            contentBean.setToken((String) SPUtils.get(this, "token", ""));
            contentBean.setArea_code((String) SPUtils.get(this, "adcode", ""));

            bean.setContent(contentBean);
            bean.setDeviceno((String) SPUtils.get(this, "DeviceId", ""));
            bean.setMethod("isReceiving");
            bean.setType("orderstatus");
            bean.setUid((Integer) SPUtils.get(this, "uid", 0));
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Asks for a fare estimate only while the trip is running (110 to 129). It sends the running
     * distance and the current coordinates, and the price reply updates mTvPrice in
     * onEventMainThread.
     */
    private void getOrderPrice(int totalDistance) {
        if (mPassengerStroke != null && mPassengerStroke.getStroke_status() >= 110 && mPassengerStroke.getStroke_status() < 130) {
            GetPriceBean bean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setUid((Integer) SPUtils.get(this, "uid", 0));
            contentBean.setDistance(totalDistance);
            contentBean.setLat(mLocationLat);
            contentBean.setLon(mLocationLon);
            contentBean.setOrder_id(mPassengerStroke.getOrder_id());
            contentBean.setToken((String) SPUtils.get(this, "token", ""));
            contentBean.setArea_code((String) SPUtils.get(this, "adcode", ""));

            bean.setContent(contentBean);
            bean.setDeviceno((String) SPUtils.get(this, "DeviceId", ""));
            bean.setMethod("calculatedTailoredTaxiPrice");
            bean.setType("orderstatus");
            bean.setUid((Integer) SPUtils.get(this, "uid", 0));
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Plans from the last accepted fix.
     */
    public void queryRoute() {
        queryRoute(mLocationLat, mLocationLon);
    }

    /**
     * 查询规划路线
     *
     * @param originLat 当前定位的纬度
     * @param originLng 当前定位的经度
     */
    public void queryRoute(double originLat, double originLng) {

        // With 0,0 meaning that no position is known yet, nothing is planned.
        if (originLat == 0 && originLng == 0) return;
        // Navigation is reset before every query, so only one route request is active at a time.
        mPresenter.destoryNavi();
        mPresenter.initMapNavi();

        // Fence ids are the order id plus "0" for pickup and plus "1" for the destination, for
        // example order 57 gives "570" and "571". The radius passed is 100.
        if (mPassengerStroke.getStroke_status() < 110) {//未开始行程
            //查询路线
            double lat = Double.parseDouble(mPassengerStroke.getOrigin().getLat());
            double lng = Double.parseDouble(mPassengerStroke.getOrigin().getLon());
            // The pickup fence is removed before it is added again, so repeated queries do not
            // pile up fences.
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getOrder_id() + "0");
            GDGeoFenceUtil.getInstance().addGeoFence(lat, lng, 100, mPassengerStroke.getOrder_id() + "0");
            mPresenter.queryRoute(originLat, originLng, lat, lng);
        } else {//行程开始
            //查询路线
            double lat = Double.parseDouble(mPassengerStroke.getDestination().getLat());
            double lng = Double.parseDouble(mPassengerStroke.getDestination().getLon());
            // Once the trip has started, both fences are removed and only the destination fence is
            // set.
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getOrder_id() + "0");
            GDGeoFenceUtil.getInstance().removeGeoFence(mPassengerStroke.getOrder_id() + "1");
            GDGeoFenceUtil.getInstance().addGeoFence(lat, lng, 100, mPassengerStroke.getOrder_id() + "1");
            mPresenter.queryRoute(originLat, originLng, lat, lng);
        }

    }

    /**
     * 路线规划成功回调
     *  @param distance 规划距离 m
     *
     */
    public void onDriveRouteSearchedSuccess(float distance, int duration) {

        // Formats the planned distance and time and shows them. The same text is kept in mdistance
        // and mduration for the saved points.
        if (mDistanceBuilder == null) {
            mDistanceBuilder = new StringBuilder();
        }
        if (mDurationBuilder == null) {
            mDurationBuilder = new StringBuilder();
        }

        mDistanceBuilder.delete(0, mDistanceBuilder.length());
        mDurationBuilder.delete(0, mDurationBuilder.length());
        String distanceText, durationText;
        // From 1000 m up the distance is divided by 1000 and shown in kilometres, for example 2500
        // m. Below that it stays in metres, for example 800 m.
        if (distance >= 1000) {
            distanceText = BigDecimalUtil.div(distance, 1000.0F) + getString(R.string.kilometer);
        } else {
            distanceText = distance + getString(R.string.mi);
        }
        //收到的s是秒数
        if (duration / 60 > 0) {
            durationText = duration / 60 + getString(R.string.minute);
        } else {
            durationText = duration + getString(R.string.miao);
        }
        mdistance = distanceText;
        mduration = durationText;


        mTvDistance.setText(mDistanceBuilder.append("距离终点：").append(distanceText).toString());
        mTvDuration.setText(mDurationBuilder.append("预计行驶：").append(durationText).toString());
    }

    public AMap getMap() {

        return aMap;
    }

    /**
     * Fixes from navigation only move the marker. The type argument is not read.
     */
    public void onNaviGPSLocationChange(LatLng latLng, int type) {
        updateLocationMarker(latLng);

    }

    /**
     * 定位回调处理
     */
    public void updateLocation(double lat, double lng) {
        // A fix with either coordinate at 0 counts as missing and is ignored.
        if (lat == 0 || lng == 0) return;

        mLocationLat = lat;
        mLocationLon = lng;
        // Points are recorded only before the order reaches 130, and only after the presenter
        // reports a successful first route search.
        if (mPassengerStroke != null
                && mPassengerStroke.getStroke_status() < 130 && mPresenter.isFirstRouteSearchSuccess()) {//行程未结束才处理
            savePointRecord();//保存轨迹点
            //上传轨迹点到redis
            if (StringUtils.dealNetwork()) {
                uploadRedisData();
            }

            // Only during the trip: the straight-line distance from the previous point is handed
            // to the database, which returns the running total.
            if (mPassengerStroke.getStroke_status() >= 110) {//计算距离，上报预估价格，只有当状态大于110时，才可预估！
                if ((mPreLat != 0) && (mPreLon != 0)) {
                    float distance = AMapUtils.calculateLineDistance(new LatLng(mPreLat, mPreLon), new LatLng(mLocationLat, mLocationLon));
                    mRecordDistance = saveDistance(distance);
                }
                // The current fix becomes the starting point of the next segment.
                mPreLat = mLocationLat;
                mPreLon = mLocationLon;
                // The float total is cut to whole metres for the fare request, for example 1234.7
                // becomes 1234.
                getOrderPrice((int) mRecordDistance);
            }
        }
    }

    /**
     * 保存位置点到数据库
     */
    private void savePointRecord() {
        // Each point carries the order id, coordinates, city code, an address made from the
        // province, city, district and POI, the current distance and duration text, and the save
        // time in milliseconds.
        DBManager.getInstance(getApplicationContext())
                .addLatlngPoint(new GDLocationLatLng(null, mPassengerStroke.getOrder_id(),
                        mLocationLat, mLocationLon, Citycode, Province + City + District + PoiName, mdistance, mduration,
                        System.currentTimeMillis()));
    }

    /**
     * 保存距离
     */
    private float saveDistance(float distance) {
        // Passes one segment to the database and returns what updateTotalDistance reports for the
        // order.
        return DBManager.getInstance(getApplicationContext()).updateTotalDistance(distance, mPassengerStroke.getOrder_id());

    }

    /**
     * 更新地图定位标记
     */
    private void updateLocationMarker(LatLng latLng) {
        // The marker is created on first use and moved afterwards. The camera follows each new
        // position.
        if (mMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.location_marker2))
                    .title("");
            mMarker = aMap.addMarker(markerOption);
        } else {
            mMarker.setPosition(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Order details are fetched again on every resume, so the screen catches up after
        // returning from chat, calls or navigation.
        if (mStrokeId != 0)
            mPresenter.getOrderDetail(mStrokeId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Screen-wide flags. connection follows the socket state from OkhttpBean events, isCancelshow
     * makes the cancellation alert show once, and isFirst lets the web view and socket set up
     * once.
     */
    boolean isooo = true;
    boolean connection = true;
    boolean isCancelshow = false;
    boolean isFirst = true;


    /**
     * 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean text) {
        // Every socket event ends a loading view that a reconnect started.
        hideLoading();
        // This exact text marks a failed connection. Any other text is treated as a JSON reply.
        if ("长连接连接失败".equals(text.getText())) {
            connection = false;
        } else {
            connection = true;
            Gson gson = new Gson();
            // The same JSON is parsed twice, once as a status or order reply and once as a price
            // reply. Both checks below run on every message.
            ConnectionBean bean = gson.fromJson(text.getText(), ConnectionBean.class);
            ObtainPriceBean priceBean = gson.fromJson(text.getText(), ObtainPriceBean.class);

            if (bean != null) {
                if (bean.getStatus() == 200) {

                    // order_status 8 triggers the spoken alert and the blocking dialog.
                    // isCancelshow keeps them from repeating for later messages.
                    if (bean.getData() != null && bean.getData().getOrder_status() == 8) {
                        if (!isCancelshow) {
                            isCancelshow = true;
                            mTtsManager.startSpeaking("有乘客取消订单了，请立即查看");
                            showCancelOrderTip(getString(R.string.passenger_cancel_order_tip2));
                        }
                    }

                } else if (bean.getStatus() == 16) {
                    Intent intent = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                    intent.setComponent(new ComponentName("cn.seldenor.qunar.master", "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));
                    sendBroadcast(intent);
                }
            }

            // The fare label changes only when the reply has status 200 and a non-null price.
            if (priceBean != null) {
                if (priceBean.getStatus() == 200) {
                    if (priceBean.getData() != null) {
                        price = priceBean.getData().getPrice();
                        if (price != null) {
                            mTvPrice.setText("¥" + price);
                        }
                    }
                } else if (priceBean.getStatus() == 16) {

                    Intent intent = new Intent("cn.seldenor.qunar.master.FORCE_OFFLINE");
                    intent.setComponent(new ComponentName("cn.seldenor.qunar.master", "cn.seldenor.ezcx.qunaerdriver.receiver.ForceOfflineReceiver"));
                    sendBroadcast(intent);
                }
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mOrderReceiver != null) {
            unregisterReceiver(mOrderReceiver);
            mOrderReceiver = null;
        }

        if (mGeoFenceReceiver != null) {
            unregisterReceiver(mGeoFenceReceiver);
            mGeoFenceReceiver = null;
        }

        // The location service runs on (SplashActivity starts it), so it must not keep this
        // screen as its listener; the connection is let go unless arriving already did.
        if (mGDLocationService != null) {
            mGDLocationService.setOnLocationChangeListener(null);
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
                mServiceConnection = null;
            }
        }

        // The location client is stopped and released only when one exists.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mRedisManager != null) {
            mRedisManager.destroy();
        }

        // Releases cached lists and helpers. uploadRedisData would create them again if it were
        // called after this point.
        if (mJedisDataList != null) {
            mJedisDataList.clear();
            mJedisDataList = null;
        }

        if (mLatLngPoints != null) {
            mLatLngPoints.clear();
            mLatLngPoints = null;
        }

        gson = null;
        mJedisDataBean = null;
        mRedisManager = null;
        mDistanceBuilder = null;
        mDurationBuilder = null;
        // The polling timer is stopped before speech, geofences, map, EventBus and the socket are
        // shut down.
        cancelTimer();

        mTtsManager.stopSpeaking();
        // Removes all geofences through the no-argument removeGeoFence.
        GDGeoFenceUtil.getInstance().removeGeoFence();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        OkhttpWebSocketUtil2.getInstance().onClose();
        stopService(new Intent(this, WebSocketService.class));
        WindowUtil.keepScreenOn(this, false);

    }


    /**
     * Left empty, so the system back key never closes this screen. Leaving happens only through
     * the other navigation paths in this class.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 上传轨迹点数据给redis
     */
    private void uploadRedisData() {
        // The Redis helper is created on first use with key prefix + "stroke_location_" +
        // strokeId. Its success callback moves the time cursor to now and saves it in SPUtils.
        if (mRedisManager == null) {
            String perfix = (String) SPUtils.get(getApplicationContext(), "redis_perfix", "");
            String key = perfix + "stroke_location_" + mStrokeId;
            mRedisManager = new RedisManager(getApplicationContext(), key);
            mRedisManager.setOnSyncSuccessListener(new RedisManager.OnSyncSuccessListener() {
                @Override
                public void onSuccess() {
                    mRedisTimeCursor = System.currentTimeMillis();
                    SPUtils.put(getApplicationContext(), "redis_cursor_time", mRedisTimeCursor);
                }
            });
        }

        // After a restart the cursor is taken from SPUtils, so points already synced are not sent
        // again.
        if (mRedisTimeCursor == 0) {
            mRedisTimeCursor = (long) SPUtils.get(getApplicationContext(), "redis_cursor_time", 0l);
        }

        // Reads every local point of this order from the cursor time up to now.
        mLatLngPoints = DBManager.getInstance(getApplicationContext())
                .getLatlngPoint(mPassengerStroke.getOrder_id(), mRedisTimeCursor, System.currentTimeMillis());
        int size = mLatLngPoints.size();

        if (mJedisDataBean == null) {
            mJedisDataBean = new JedisBean();
        }

        if (mJedisDataList == null) {
            mJedisDataList = new ArrayList<>();
        }
        // One JedisBean is reused. Each pass serialises it to its own JSON string before the next
        // point overwrites its fields.
        mJedisDataList.clear();

        for (int i = 0; i < size; i++) {
            mJedisDataBean.setCityCode(mLatLngPoints.get(i).getCityCode());
            mJedisDataBean.setLat(mLatLngPoints.get(i).getLatitude());
            mJedisDataBean.setLon(mLatLngPoints.get(i).getLongitude());
            mJedisDataBean.setAddress(mLatLngPoints.get(i).getAddress());
            mJedisDataBean.setTvDistance(mLatLngPoints.get(i).getDistance());
            mJedisDataBean.setTvDuration(mLatLngPoints.get(i).getDuration());

            // The timestamp is sent in whole seconds, for example 12,345,678 ms becomes "12345".
            mJedisDataBean.setTimestamp(Long.toString(mLatLngPoints.get(i).getLocationTime() / 1000));

            mJedisDataList.add(gson.toJson(mJedisDataBean));
        }
        mLatLngPoints.clear();

        // All pending points go out as one batch, and the cursor moves only if the sync succeeds.
        mRedisManager.upload(mJedisDataList);

    }


    /**
     * A null result keeps the previous order data. The database read below then needs an order
     * loaded earlier.
     */
    public void onGetOrderDetailSuccess(SpecialPassengerListBean.DataBean mspecialPassengerListBean) {
        if (mspecialPassengerListBean != null) {
            mPassengerStroke = mspecialPassengerListBean;
        }
        // Restores the trip distance from the database, so the fare keeps counting after the
        // screen is recreated.
        mRecordDistance = DBManager.getInstance(getApplicationContext())
                .getTotalDistance(mPassengerStroke.getOrder_id());

        // 行程中隐藏返回键；updatePassengerInfo 在订单已结束（>130）时再显示
        mHeadLayout.setBackVisibility(false);
        updatePassengerInfo();
        // The web view socket is set up once per screen. Its first successful connection starts
        // the status polling timer.
        if (isFirst) {
            OkhttpWebSocketUtil2.getInstance().initWebView(webView, new OkhttpWebSocketUtil2.ConnectSocketListener() {
                @Override
                public void connectSuccess() {
                    startTimer();
                }
            });
            isFirst = false;
        }
        // The header's right text opens the order list. A cancelled order returned from there
        // closes this screen.
        mHeadLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialStrokeOrderActivity.actionStart(SpecialOrderDetailActivity.this, mStrokeId, REQUEST_PASSENGER_LIST);

            }
        });
    }

    /**
     * Stores 100 under the strokeId key in SPUtils and redraws the screen.
     */
    public void onArriveOriginLocationSuccess() {
        SPUtils.put(getApplicationContext(), Integer.toString(mStrokeId), 100);
        mPassengerStroke.setStroke_status(100);
        updatePassengerInfo();
    }

    /**
     * Stores 110 under the strokeId key and redraws. That turns on trip distance, fare requests
     * and the destination fence.
     */
    public void onNotarizeArriveSuccess() {
        SPUtils.put(getApplicationContext(), Integer.toString(mStrokeId), 110);
        mPassengerStroke.setStroke_status(110);
        updatePassengerInfo();
    }

    /**
     * Unbinding here and setting the connection to null stops location updates at once and stops
     * onDestroy from unbinding again.
     */
    public void onArriveDestinationLocationSuccess() {
        mPassengerStroke.setStroke_status(130);
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

        SpecialConfirmBillAty.actionStart(this, mPassengerStroke.getOrder_id(), mStrokeId);
        finish();
    }

    /**
     * 弹出到达操作提示对话框
     *
     * @param msg1 提示内容1
     * @param msg2 提示内容2
     * @param type 操作类型
     */
    private void showPromptDialog(String msg1, String msg2, int type) {

        View view = View.inflate(this, R.layout.special_dialog_eb_operate_order_prompt, null);
        AlertDialog cancelDialog = new AlertDialog.Builder(ActivityController.getCurrActivity())
                .setView(view)
                .setCancelable(false)
                .create();

        // The second message is drawn in gray inside the combined text, and it is skipped unless
        // both parts are non-empty.
        if (!TextUtils.isEmpty(msg1) && !TextUtils.isEmpty(msg2)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_desc);
            textView.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.gray_666, msg1 + msg2, new String[]{msg2}));
        }
        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Type 3 relabels the buttons as retry and wait. Types 1, 2 and 4 map to arrival at
        // pickup, arrival at destination and trip start.
        if (type == 3) {
            tvEnsure.setText("重试");
            tvCancel.setText("再等等");
        } else {
            tvEnsure.setText("确定");
        }
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (type == 1) {//确定到达
                    arriveOrigin();
                } else if (type == 2) {//到达目的地
                    arriveDestination();
                } else if (type == 4) {
                    NotarizeArrive();
                } else if (type == 3) {
                    showLoading();
                    // The retry waits 5000 ms and then reconnects the socket. The loading view
                    // stays until the next socket event hides it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelDialog.dismiss();
                            OkhttpWebSocketUtil2.getInstance().onClose();
                            OkhttpWebSocketUtil2.getInstance().connectSocket();
                            isooo = true;
                        }
                    }, 5000);
                }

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

    private void arriveOrigin() {
        // Arrival needs a known position, with both coordinates non-zero, because it is sent to
        // the server. Otherwise a toast is shown.
        if (mLocationLat != 0 && mLocationLon != 0) {

            if (mPassengerStroke != null) {
                mPresenter.arriveOriginLocation(mPassengerStroke.getOrder_id(), mLocationLat, mLocationLon);
            }
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), "定位异常，请重新打开应用");
        }
    }

    /**
     * 确认到达上车点（开启行程）
     */
    private void NotarizeArrive() {
        // Starts the trip with the current coordinates and the last address from the location
        // service.
        if (mLocationLat != 0 && mLocationLon != 0) {
            if (mPassengerStroke != null) {
                mPresenter.NotarizeArrive(mPassengerStroke.getOrder_id(), mLocationLat, mLocationLon, mAddress);
            }
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), "定位异常，请重新打开应用");
        }
    }

    private void arriveDestination() {
        // Sends arrival at the destination with position and address. Success ends up in
        // onArriveDestinationLocationSuccess.
        if (mLocationLat != 0 && mLocationLon != 0) {
            if (mPassengerStroke != null) {
                mPresenter.arriveDestinationLocation(mLocationLat, mLocationLon, mPassengerStroke.getOrder_id(), mAddress);
            }
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取位置，请稍候");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASSENGER_LIST && resultCode == RESULT_OK) {
            // Only a returned cancelOrderId other than -1 closes this screen.
            int orderId = data.getIntExtra("cancelOrderId", -1);
            if (orderId != -1) {
                finish();
            }
        } else if (requestCode == REQUEST_EVALUATE) {
            SpecialOrderCompleteActivity.actionStart(this, mStrokeId);
            finish();
        } else if (requestCode == REQUEST_NAVI_ORIGIN && resultCode == RESULT_OK) {//从上车点导航回来
            // After returning from navigation, the presenter's navigation is set up again and the
            // route requeried after 1000 ms, because toDefaultNavigation tore it down before
            // leaving.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mLocationLat, mLocationLon,
                            Double.parseDouble(mPassengerStroke.getOrigin().getLat()),
                            Double.parseDouble(mPassengerStroke.getOrigin().getLon()));
                }
            }, 1000);

        } else if (requestCode == REQUEST_NAVI_DESTINATION && resultCode == RESULT_OK) {//从目的地导航回来
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mLocationLat, mLocationLon,
                            Double.parseDouble(mPassengerStroke.getDestination().getLat()),
                            Double.parseDouble(mPassengerStroke.getDestination().getLon()));
                }
            }, 1000);
        }
    }

    private class SpecialListTimerTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the timer's own thread. getStatus works with the views' activity
            // state, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getStatus();
                }
            });
        }
    }

    protected class OrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only navigation-info broadcasts are used. Their distance and duration strings become
            // the text stored with later points.
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && intent.getAction().equals("cn.seldenor.yunda.master.NAVIGATE_INFO_UPDATE")) {
                mdistance = intent.getStringExtra("distance");
                mduration = intent.getStringExtra("duration");

            }
        }
    }

    private class GeoFenceBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.location.apis.geofencedemo.broadcast")) {
                Bundle bundle = intent.getExtras();
                bundle.getInt("event");
                String customId = bundle.getString("customId");
                bundle.getString("fenceid");
                GeoFence fence = bundle.getParcelable("fence");
                // The voice prompt depends on which fence fired and on the current status:
                // approaching pickup, waiting at pickup, or approaching the destination. A fence
                // firing in any other status stays silent.
                if ((mPassengerStroke.getOrder_id() + "0").equals(customId) && mPassengerStroke.getStroke_status() < 100) {//即将到达上车点
                    mPresenter.aboutToArriveDestination(getString(R.string.aboutToArriveOrigin));
                } else if ((mPassengerStroke.getOrder_id() + "0").equals(customId)
                        && (mPassengerStroke.getStroke_status() >= 100 && mPassengerStroke.getStroke_status() < 110)) {//已在上车点附近，等待乘客上车
                    mPresenter.aboutToArriveDestination(getString(R.string.aboutToShangche));
                } else if ((mPassengerStroke.getOrder_id() + "1").equals(customId) && (mPassengerStroke.getStroke_status() >= 110
                        && mPassengerStroke.getStroke_status() < 130)) {
                    mPresenter.aboutToArriveDestination(getString(R.string.aboutToArriveDestination));
                }
                // The triggered fence is removed so it fires once. queryRoute adds it again when
                // the route is planned next.
                GDGeoFenceUtil.getInstance().removeGeoFence(fence);
            } else if (intent.getAction().equals("cn.seldenor.yunda.master.EXPRESSNUS_CONTINUE")) {
                SpecialOrderCompleteActivity.actionStart(SpecialOrderDetailActivity.this, mStrokeId);
                finish();

            }
        }
    }

}
