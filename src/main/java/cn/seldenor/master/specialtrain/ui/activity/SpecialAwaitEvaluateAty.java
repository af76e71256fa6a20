/*
 * Shows a finished trip waiting for the passenger's rating: the passenger's avatar, the last four
 * digits of their phone, the route, the payment state and the total price. initData asks the
 * presenter for the order detail by stroke id. onGetOrderDetailSuccess stores the result in
 * mPassengerStroke and fills the views. The click handlers then read that stored detail to open
 * the price detail, to move on to SpecialEvaluatingAty, or to call or chat with the passenger. The
 * ids arrive as intent extras set by actionStart.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.OrderWaitingPresenter;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpecialAwaitEvaluateAty extends BaseActivity<SpecialAwaitEvaluateAty, OrderWaitingPresenter> implements View.OnClickListener {


    CircleImageView ivAvatar;
    TextView tvTailvumber;
    TextView tvStartAddress;
    TextView tvEndAddress;
    ImageView ivTel;
    ImageView ivChat;
    TextView tvPriceRemark;
    TextView routePrice;
    TextView routeDetailed;
    Button btnEvaluateCommit;
    Button btnEvaluateLater;
    int order_id;
    int mStrokeId;
    /**
     * Null until onGetOrderDetailSuccess gets a non-null detail. After that it keeps the last
     * non-null detail.
     */
    SpecialPassengerListBean.DataBean mPassengerStroke;
    /**
     * The passenger's mobile from the loaded detail. Chat uses it as the identity; the call popup
     * reads its numbers straight from mPassengerStroke instead.
     */
    String phone;
    /**
     * Created on the first call tap and reused after that, so its two listeners are attached only
     * once.
     */
    private CustomPopupWindow mShowWindow;


    /**
     * Both ids go in as int extras under the keys that initData reads back. A missing extra reads
     * as 0.
     */
    public static void actionStart(Context context,  int order_id, int mStrokeId) {
        Intent intent = new Intent(context, SpecialAwaitEvaluateAty.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("mStrokeId", mStrokeId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        ivAvatar = findViewById(R.id.iv_avatar);
        tvTailvumber = findViewById(R.id.iv_name);
        tvStartAddress = findViewById(R.id.tv_start_address);
        tvEndAddress = findViewById(R.id.tv_end_address);
        ivTel = findViewById(R.id.iv_tel);
        ivChat = findViewById(R.id.iv_chat);
        tvPriceRemark = findViewById(R.id.tv_price_remark);
        routePrice = findViewById(R.id.route_price);
        routeDetailed = findViewById(R.id.route_detailed);
        btnEvaluateCommit = findViewById(R.id.btn_evaluate_commit);
        btnEvaluateLater = findViewById(R.id.btn_evaluate_later);

        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
        btnEvaluateCommit.setOnClickListener(this);
        btnEvaluateLater.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mStrokeId = getIntent().getIntExtra("mStrokeId", 0);
        order_id=getIntent().getIntExtra("order_id", 0);

        // The detail is fetched by stroke id. order_id is only stored and is not used anywhere in
        // this class.
        mPresenter.getOrderDetail(mStrokeId);

    }


    @Override
    public void onClick(View view) {

        // mPassengerStroke is only set in onGetOrderDetailSuccess. Until the detail has loaded,
        // only finishing works; the price detail, commit, chat and call taps are ignored.
        if (mPassengerStroke == null && view.getId() != R.id.btn_evaluate_later) {
            return;
        }
        if (view.getId() == R.id.route_detailed) {

            Intent intent = new Intent(this, SpecialPriceDetailAty.class);
            intent.putExtra("order_id", mPassengerStroke.getOrder_id());
            startActivity(intent);

        } else if (view.getId() == R.id.btn_evaluate_commit) {

            // The loaded detail and the stroke id go to the rating screen. This screen then
            // finishes, so Back from there skips it.
            SpecialEvaluatingAty.actionStart(this, mPassengerStroke, mStrokeId);
            finish();
        } else if (view.getId() == R.id.btn_evaluate_later) {

            // SpecialConnectNotAty.onCancelOrderSuccess makes this same call with the same
            // class-name string.
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");

        } else if (view.getId() == R.id.iv_tel) {

            showCallPassengerWindow();



        } else if (view.getId() == R.id.iv_chat) {


            // Router.invoke returns an Object, which is cast to the Intent for the chat screen. A
            // C2C conversation is opened with the passenger's mobile as the identity.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", mPassengerStroke.getNickname());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);

        }

    }

    private void showCallPassengerWindow() {
        // The popup is built on the activity that ActivityController reports as current, not
        // necessarily on this one.
        Activity currAty = ActivityController.getCurrActivity();

        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currAty)
                    .setPopLayoutId(R.layout.pop_hint_phone)
                    .create();
            View contentView = mShowWindow.getContentView();
            contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
                    // The number is read when Ensure is tapped, so a detail reloaded later is
                    // picked up. A non-empty change_mobile wins over mobile.
                    if (!StringUtils.isEmpty(mPassengerStroke.getChange_mobile())) {
                        String mobile = mPassengerStroke.getChange_mobile();
                        callMobile2(mobile);
                    } else {
                        callMobile2(mPassengerStroke.getMobile());
                    }
                }
            });

            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShowWindow.dismiss();
                }
            });
        }

        mShowWindow.show();

    }

    @Override
    protected OrderWaitingPresenter initPresenter() {
        return new OrderWaitingPresenter();
    }

    /**
     * A null result keeps whatever detail was loaded before, and shows nothing if none was.
     */
    public void onGetOrderDetailSuccess(SpecialPassengerListBean.DataBean passengerStrokeList) {
        if (passengerStrokeList != null) {
            mPassengerStroke = passengerStrokeList;
        }
        if (mPassengerStroke == null) {
            return;
        }
        phone = mPassengerStroke.getMobile();
        Glide.with(this)
                .load(mPassengerStroke.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true).into(ivAvatar);
        // Requires a mobile of at least four characters. For example, a number ending in 1234
        // shows 尾号1234.
        tvTailvumber.setText("尾号" + phone.substring(phone.length() - 4, phone.length()));
        tvStartAddress.setText(mPassengerStroke.getOrigin().getAddress());
        tvEndAddress.setText(mPassengerStroke.getDestination().getAddress());
        // A status below 4 means unpaid, so call and chat stay visible. A status from 4 to 7 means
        // paid, so both are hidden. A status above 7 leaves the text and icons as they were.
        if (mPassengerStroke.getOrder_status() < 4) {
            tvPriceRemark.setText("待乘客支付");
            ivTel.setVisibility(View.VISIBLE);
            ivChat.setVisibility(View.VISIBLE);
        } else if (mPassengerStroke.getOrder_status() >= 4 && mPassengerStroke.getOrder_status() <= 7) {
            tvPriceRemark.setText("乘客已支付");
            ivTel.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
        }



        //设置不同字体

        routePrice.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed,
                30, "共" + mPassengerStroke.getTransaction_price() + "元", new String[]{"" + mPassengerStroke.getTransaction_price()}));
        btnEvaluateLater.setText("完成继续接单");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_not_evaluate;
    }
}
