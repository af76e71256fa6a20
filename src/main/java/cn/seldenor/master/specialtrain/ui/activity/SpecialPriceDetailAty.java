/*
 * Shows the fare breakdown for one order. initData reads the order id from the launching intent
 * and asks PriceDetailedPresenter for the details. GetpricedetailedSuccess then writes the
 * returned fee strings into the views that initView bound, so the views must be bound before that
 * callback runs. Tapping the price-rules view opens a routed screen instead.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.bean.PeiceDetailedBean;
import cn.seldenor.master.specialtrain.presenter.PriceDetailedPresenter;

public class SpecialPriceDetailAty extends BaseActivity<SpecialPriceDetailAty, PriceDetailedPresenter> implements View.OnClickListener {
    /**
     * GetpricedetailedSuccess fills every one of these views except priceRegulation, which serves
     * only as a click target.
     */
    TextView fareTotal,
            paymenTitle,
            paymenPrice,
            couponDeductionPrice,
            priceRegulation,
            priceTotal,
            mileage_fee,
            how_fee,
            long_fee,
            thank_fee,
            highway_toll_fee,
            toll_charge,
            parking_fee;
    /**
     * Read from the "order_id" extra; if the extra is missing, this stays 0 and that 0 is still
     * sent to the presenter.
     */
    int order_id = 0;

    @Override
    protected void initView() {
        super.initView();
        fareTotal = findViewById(R.id.fare_total);
        paymenTitle = findViewById(R.id.paymen_title);
        paymenPrice = findViewById(R.id.paymen_price);
        couponDeductionPrice = findViewById(R.id.coupon_deduction_price);
        priceRegulation = findViewById(R.id.price_regulation);
        priceTotal = findViewById(R.id.price_total);
        mileage_fee = findViewById(R.id.mileage_fee);
        how_fee = findViewById(R.id.how_fee);
        long_fee = findViewById(R.id.long_fee);
        thank_fee = findViewById(R.id.thank_fee);
        highway_toll_fee = findViewById(R.id.highway_toll_fee);
        toll_charge = findViewById(R.id.toll_charge);
        parking_fee = findViewById(R.id.parking_fee);
        // Only this view gets the listener, so onClick only ever sees priceRegulation.
        priceRegulation.setOnClickListener(this);

    }

    @Override
    protected PriceDetailedPresenter initPresenter() {
        return new PriceDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_price_detailed;
    }

    @Override
    protected void initData() {
        super.initData();
        order_id = getIntent().getIntExtra("order_id", 0);
        mPresenter.GetPriceDetailed(order_id);
    }

    public void GetpricedetailedSuccess(PeiceDetailedBean.DataBean peiceDetailedBean) {
        // Builds "共" + total + "元", so a total of "36.5" becomes "共36.5元". The total string, the
        // color, 3 and 25 are passed to SpannableUtil.changePartText, which decides how that part
        // is styled.
        priceTotal.setText(SpannableUtil.changePartText(SpecialPriceDetailAty.this, 3, R.color.btn_blue_pressed, 25, "共" + peiceDetailedBean.getTotal_prices() + "元", peiceDetailedBean.getTotal_prices()));
        fareTotal.setText(peiceDetailedBean.getTotal_prices());
        paymenTitle.setText("支付金额");
        mileage_fee.setText(peiceDetailedBean.getMileage_fee());
        how_fee.setText(peiceDetailedBean.getHow_fee());
        long_fee.setText(peiceDetailedBean.getLong_fee());
        // paymenPrice shows the same total as fareTotal; the coupon value goes to its own view and
        // is not subtracted here.
        paymenPrice.setText(peiceDetailedBean.getTotal_prices());
        couponDeductionPrice.setText(peiceDetailedBean.getCoupon_value());
        thank_fee.setText(peiceDetailedBean.getThank_fee());
        highway_toll_fee.setText(peiceDetailedBean.getToll_fee());
        // highway_toll_fee above takes toll_fee, while toll_charge takes luqiao_fee.
        toll_charge.setText(peiceDetailedBean.getLuqiao_fee());
        parking_fee.setText(peiceDetailedBean.getParking_fee());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.price_regulation) {
            // Router.invoke resolves the route string and its result is cast to Intent; type 30 is
            // passed to that screen unchanged.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 30);
            startActivity(intent);

        }
    }
}
