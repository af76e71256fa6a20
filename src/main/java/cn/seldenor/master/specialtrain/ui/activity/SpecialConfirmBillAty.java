/*
 * Lets the driver confirm the bill at the end of a trip. The driver adds highway tolls,
 * road-and-bridge fees and parking fees, and sees the order's total price. initData loads the
 * order detail by stroke id only to show that total. Commit parses the three inputs and sends them
 * to the presenter with order_id. onGetGatheringSuccess then opens SpecialAwaitEvaluateAty with
 * the same two ids and finishes this screen.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.GatheringBean;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.SpecialPassengerListBean;
import cn.seldenor.master.specialtrain.presenter.OrderGatheringPresenter;

public class SpecialConfirmBillAty extends BaseActivity<SpecialConfirmBillAty, OrderGatheringPresenter> implements View.OnClickListener {


    private TextView mTvCancelDesc;
    private EditText mEtHighwayTollFee;
    private EditText mEtTollCharge;
    private EditText mEtParkingFee;
    private TextView tv_remark;
    private TextView mTvCommit;
    /**
     * Set only by onGetOrderDetailSuccess and used only to show the price. Commit does not need
     * it.
     */
    SpecialPassengerListBean.DataBean mPassengerStroke;
    int order_id;
    int mStrokeId;
    /**
     * The values parsed on the latest commit. Each commit sets all three again before sending.
     */
    double dtoll_fee = 0;
    double dluqiao_fee = 0;
    double dparking_fee = 0;


    @Override
    protected void initView() {
        super.initView();
        mTvCancelDesc = findViewById(R.id.tv_cancel_desc);
        tv_remark = findViewById(R.id.tv_remark);
        mEtHighwayTollFee = findViewById(R.id.et_highway_toll_fee);

        mEtTollCharge = findViewById(R.id.et_toll_charge);
        mEtParkingFee = findViewById(R.id.et_parking_fee);
        mTvCommit = findViewById(R.id.tv_commit);

        mTvCommit.setOnClickListener(this);

        // Only the leading clause asking for surcharges is marked for the gray_333 styling. The
        // penalty warning after it keeps the default look.
        tv_remark.setText(SpannableUtil.changePartText(this, 1, R.color.gray_333, "若在行程中产生附加费,请添加（注意：若虚假违规添加附加费处罚本订单金额3倍以上罚款）", new String[]{"若在行程中产生附加费,请添加"}));

    }

    public static void actionStart(Context context, int order_id, int mStrokeId) {
        Intent intent = new Intent(context, SpecialConfirmBillAty.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("mStrokeId", mStrokeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        order_id = getIntent().getIntExtra("order_id", 0);
        mStrokeId = getIntent().getIntExtra("mStrokeId", 0);

        mPresenter.getOrderDetail(mStrokeId);
    }

    @Override
    protected OrderGatheringPresenter initPresenter() {
        return new OrderGatheringPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_confirm_the_bill;
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_commit) {

            // toll_fee (高速) comes from mEtHighwayTollFee and luqiao_fee (路桥) from mEtTollCharge.
            // They are passed to the presenter in that order.
            String toll_fee = mEtHighwayTollFee.getText().toString();
            String luqiao_fee = mEtTollCharge.getText().toString();
            String parking_fee = mEtParkingFee.getText().toString();

            // Empty inputs count as 0. Any input that will not parse stops the whole commit. For
            // example, inputs "", "12.5", "" send 0, 12.5, 0, while "", "12.5", "abc" only show
            // the toast and send nothing. Double.parseDouble also accepts forms like "-5" or
            // "1e2", and these are sent as parsed.
            try {
                if (StringUtils.isEmpty(toll_fee)) {
                    dtoll_fee = 0;
                } else {
                    dtoll_fee = Double.parseDouble(toll_fee);
                }
                if (StringUtils.isEmpty(luqiao_fee)) {
                    dluqiao_fee = 0;
                } else {
                    dluqiao_fee = Double.parseDouble(luqiao_fee);
                }
                if (StringUtils.isEmpty(parking_fee)) {
                    dparking_fee = 0;
                } else {
                    dparking_fee = Double.parseDouble(parking_fee);
                }
            } catch (NumberFormatException e) {
                ToastSingleUtil.showShort(getApplicationContext(), "请输入正确的金额");
                return;
            }


            // The order id comes from the order_id extra, so commit works before the detail has
            // loaded.
            mPresenter.getOrderCompleteInfo(order_id, dtoll_fee,dluqiao_fee,dparking_fee);

        }
    }

    public void onGetGatheringSuccess(GatheringBean.DataBean gatheringBean) {
        // The returned gathering data is ignored. Only the two ids are carried forward, and
        // finish() keeps Back from returning to this bill.
        SpecialAwaitEvaluateAty.actionStart(this, order_id, mStrokeId);
        finish();
    }

    public void onGetOrderDetailSuccess(SpecialPassengerListBean.DataBean passengerStrokeList) {

        // A null result keeps the detail loaded before. The total is shown only once some detail
        // exists, with the same 共…元 marking as the waiting-for-rating screen but at size 25.
        if (passengerStrokeList != null) {
            mPassengerStroke = passengerStrokeList;
        }
        if (mPassengerStroke == null) {
            return;
        }
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed,
                25, "共" + mPassengerStroke.getTransaction_price() + "元", new String[]{"" + mPassengerStroke.getTransaction_price()}));
    }
}
