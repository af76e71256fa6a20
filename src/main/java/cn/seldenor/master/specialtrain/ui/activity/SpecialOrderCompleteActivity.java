/*
 * Screen for one finished order that is started with a stroke id extra, creates an
 * OrderCompletePresenter as its presenter and takes its views from the
 * special_activity_not_evaluate layout. Its BaseActivity overrides supply the presenter, the
 * layout id and the view lookups, and onGetOrderCompleteInfoSuccess is the method through which
 * this screen receives an OrderCompleteInfoBean.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderCompleteInfoBean;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.presenter.OrderCompletePresenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 订单未评价页
 */

public class SpecialOrderCompleteActivity extends BaseActivity<SpecialOrderCompleteActivity, OrderCompletePresenter> {
    /**
     * View references bound by initView stay null until it has run, so anything that writes to
     * them, such as the info callback, must come after it.
     */
    private CircleImageView mIvAvatar;
    private TextView mIvName;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private LinearLayout mLlTongche;
    private LinearLayout mPassengerList;
    private RecyclerView mRvPassenger;
    private TextView mTvPriceRemark;
    private TextView mRoutePrice;
    private TextView mRouteDetailed;
    private Button mBtnEvaluateCommit;
    private Button mBtnEvaluateLater;

    /**
     * Builds an explicit intent to this screen and puts the stroke id as an int extra under the
     * key "strokeId", so whoever reads it must use getIntExtra with that exact key.
     */
    public static void actionStart(Context context, int strokeId) {
        Intent intent = new Intent(context, SpecialOrderCompleteActivity.class);
        intent.putExtra("strokeId", strokeId);
        context.startActivity(intent);
    }

    @Override
    protected OrderCompletePresenter initPresenter() {
        return new OrderCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_not_evaluate;
    }

    @Override
    protected void initView() {
        super.initView();
        // Each lookup is cast to the type its field expects, so a view of another type under that
        // id in the layout fails here with ClassCastException.
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mIvName = (TextView) findViewById(R.id.iv_name);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mLlTongche = (LinearLayout) findViewById(R.id.ll_tongche);
        mPassengerList = (LinearLayout) findViewById(R.id.passenger_list);
        mRvPassenger = (RecyclerView) findViewById(R.id.rv_passenger);
        mTvPriceRemark = (TextView) findViewById(R.id.tv_price_remark);
        mRoutePrice = (TextView) findViewById(R.id.route_price);
        mRouteDetailed = (TextView) findViewById(R.id.route_detailed);
        mBtnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        mBtnEvaluateLater = (Button) findViewById(R.id.btn_evaluate_later);
    }

    public void onGetOrderCompleteInfoSuccess(OrderCompleteInfoBean orderCompleteInfoBean) {
    }
}
