/*
 * Shows a finished special-car order from the driver's side: the passenger's avatar, phone tail,
 * route, price, and the stars, tags and remark already given to that passenger. actionStart opens
 * it with a stroke id and a type. initData reads both, shows or hides the bottom buttons, and asks
 * the presenter for the order by that id. The order arrives in onGetOrderDetailSuccess, which
 * stores it in mPassengerStroke and renders it through currentOrder; route details, calling and
 * chatting all read that stored order. The later button goes through the presenter, while
 * AccportorderSuccess broadcasts a refresh and closes activities through ActivityController.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.adapter.EvaluateGridView2Adapter;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.EvaluateFinishPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专车- 司机的评价乘客界面
 */
public class SpecialEvaluateFinishAty extends BaseActivity<SpecialEvaluateFinishAty, EvaluateFinishPresenter> implements View.OnClickListener {

    TextView tvTailvumber, tvStartAddress, tvEndAddress, routePrice, routeDetailed, evaluatingPassengerRemark;
    CircleImageView ivAvatar;
    ImageView ivChat, ivTel;
    XLHRatingBar passengerXin;
    RecyclerView rvPassengerEvaluating;
    Button btnEvaluateCommit, btnEvaluateLater;
    /**
     * Order shown on this screen; null until onGetOrderDetailSuccess runs, and read by the click
     * handlers and by the call popup's confirm button.
     */
    SpecialPassengerListBean.DataBean mPassengerStroke;
    /**
     * Tag strings taken from my_comment's label split on commas; it stays the initial empty list
     * when the label is empty.
     */
    List<String> MYevaluateBeen = new ArrayList<>();
    int StrokeId = 0, type = 0;     //type为10时隐藏底部按钮
    EvaluateGridView2Adapter mAdapter;
    private CustomPopupWindow mShowWindow;


    /**
     * The keys written here, mStrokeId and type, are the ones initData reads back;
     * SpecialEvaluatingAty passes type 0, which keeps both bottom buttons visible.
     */
    public static void actionStart(Context context, int StrokeId,int type) {
        Intent intent = new Intent(context, SpecialEvaluateFinishAty.class);
        intent.putExtra("mStrokeId", StrokeId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvTailvumber = (TextView) findViewById(R.id.iv_name);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        passengerXin = (XLHRatingBar) findViewById(R.id.passenger_xin);
        evaluatingPassengerRemark = (TextView) findViewById(R.id.evaluating_passenger_remark);
        rvPassengerEvaluating = (RecyclerView) findViewById(R.id.rv_passenger_evaluating);
        btnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        btnEvaluateLater = (Button) findViewById(R.id.btn_evaluate_later);
        btnEvaluateCommit.setOnClickListener(this);
        btnEvaluateLater.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        StrokeId = getIntent().getIntExtra("mStrokeId", 0);
        type = getIntent().getIntExtra("type", 0);
        // Only type 10 hides the buttons; any other value, including the default 0 for a missing
        // extra, shows them.
        if (type == 10) {
            btnEvaluateCommit.setVisibility(View.GONE);
            btnEvaluateLater.setVisibility(View.GONE);
        }else{
            btnEvaluateCommit.setVisibility(View.VISIBLE);
            btnEvaluateLater.setVisibility(View.VISIBLE);
        }
        //获取订单详情
        mPresenter.onGetOrderDetailSuccess(StrokeId);

    }

    @Override
    public void onClick(View view) {
        // The route-detail, call and chat branches read mPassengerStroke, which is assigned only
        // in onGetOrderDetailSuccess; until then those taps are ignored.
        if (mPassengerStroke == null && view.getId() != R.id.btn_evaluate_commit && view.getId() != R.id.btn_evaluate_later) {
            return;
        }
        if (view.getId() == R.id.route_detailed) {
            Intent intent = new Intent(this, SpecialPriceDetailAty.class);
            intent.putExtra("order_id", mPassengerStroke.getOrder_id());
            startActivity(intent);
        } else if (view.getId() == R.id.btn_evaluate_commit) {
            // Commit sends nothing through the presenter; it only asks
            // ActivityController.finishIgnoreTag to close activities, passing the SpecialActivity
            // class name.
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");
        } else if (view.getId() == R.id.btn_evaluate_later) {
            // Later goes through the presenter with arguments 0 and 2; the refresh broadcast and
            // closing are done in AccportorderSuccess, not here.
            mPresenter.Accportorder(0,2);
        } else if (view.getId() == R.id.iv_tel) {
            showCallPassengerWindow();
        } else if (view.getId() == R.id.iv_chat) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", mPassengerStroke.getMobile()); /*乘客手机号*/
            intent.putExtra("nickName", mPassengerStroke.getNickname()); /*乘客昵称*/
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }


    /**
     * Builds the call-confirmation popup on first use and reuses it afterwards, so its listeners
     * are attached only once. Confirm dismisses the popup and dials change_mobile when it is
     * non-empty, otherwise mobile. Both numbers are read from mPassengerStroke at tap time, so the
     * latest stored order is the one dialled.
     */
    private void showCallPassengerWindow() {
        // The current activity from ActivityController is used only when the popup is first
        // created.
        Activity currActivity = ActivityController.getCurrActivity();
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity)
                    .setPopLayoutId(R.layout.pop_hint_phone)
                    .create();
            View view = mShowWindow.getContentView();
            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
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
    protected EvaluateFinishPresenter initPresenter() {
        return new EvaluateFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_evaluate_finish;
    }


    /**
     * 专车 获取订单详情成功
     */
    public void onGetOrderDetailSuccess(SpecialPassengerListBean.DataBean passengerStrokeList) {
        // Stores the order before rendering so the click handlers can use it; a later delivery
        // replaces it and rebuilds the whole view.
        mPassengerStroke = passengerStrokeList;
        currentOrder(mPassengerStroke, 0);
    }


    /**
     * 专车 接单成功或者完成评价成功
     */
    public void AccportorderSuccess() {
        // The "refresh" broadcast goes out first, then activities are closed through
        // ActivityController.
        sendBroadcast(new Intent("refresh"));
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");
    }

    /**
     * 显示订单信息
     */
    public void currentOrder(SpecialPassengerListBean.DataBean mPassengerStroke, int i) {

        //加载头像
        Glide.with(this).load(mPassengerStroke.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(ivAvatar);

        //路线UI显示
        String phone = mPassengerStroke.getMobile();
        // Shows the last four characters of the mobile: 12345678901 gives 8901. A mobile shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException.
        tvTailvumber.setText("尾号" + phone.substring(phone.length() - 4, phone.length()));

        tvStartAddress.setText(mPassengerStroke.getOrigin().getAddress());
        tvEndAddress.setText(mPassengerStroke.getDestination().getAddress());

        // The price text is the transaction price followed by the rmb_yuan string, and the price
        // alone is passed as the part for SpannableUtil.changePartText to change, with 2 and 30 as
        // its other arguments.
        routePrice.setText(SpannableUtil.changePartText(this, 2, 30, mPassengerStroke.getTransaction_price() + getString(R.string.rmb_yuan), new String[]{"" + mPassengerStroke.getTransaction_price()}));

        SpecialPassengerListBean.DataBean.MyCommentBean myCommentBean = mPassengerStroke.getMy_comment();
        String MYlabel = myCommentBean.getLabel();
        if (!TextUtils.isEmpty(MYlabel)) {
            // A label "a,b" becomes ["a","b"]; Arrays.asList returns a fixed-size list backed by
            // the split array.
            MYevaluateBeen = Arrays.asList(MYlabel.split(","));
        }
        // Status below 4 shows phone and chat, and 4 to 7 hides them. A status above 7 leaves
        // their current visibility untouched.
        if (mPassengerStroke.getOrder_status() < 4) {
            //行程中显示电话和聊天
            ivTel.setVisibility(View.VISIBLE);
            ivChat.setVisibility(View.VISIBLE);
        } else if (mPassengerStroke.getOrder_status() >= 4 && mPassengerStroke.getOrder_status() <= 7) {
            //行程结束后隐藏电话和聊天
            ivTel.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
        }

        // The layout manager and adapter are created anew on each call, with two columns, over the
        // current MYevaluateBeen.
        rvPassengerEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EvaluateGridView2Adapter(this, MYevaluateBeen, R.layout.special_item_ride_evaluating);
        rvPassengerEvaluating.setAdapter(mAdapter);

        //显示评价星级
        passengerXin.setCountSelected(myCommentBean.getRank());

        //显示评词
        if (!TextUtils.isEmpty(myCommentBean.getContent())) {
            evaluatingPassengerRemark.setText(myCommentBean.getContent());
        } else {
            // Empty content hides the remark view.
            evaluatingPassengerRemark.setVisibility(View.GONE);
        }

    }


}
