/*
 * Read-only bill detail screen with no presenter: initData reads the extras put by the bill list
 * and fills in the title, signed amount, type name, formatted time and order number.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * 账单详情：由账单列表传入 created_at（秒）、type（1收入 2支出 3提现）、title、amount、order_sn。
 */
public class IncomeDetailedAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.bill_detail, "", false, 0, null);
        // A missing type defaults to 0. Only type 1 gets a plus sign, and every other value,
        // including 0, gets a minus, e.g. type 3 with amount 50 shows -50.
        int type = getIntent().getIntExtra("type", 0);
        String amount = getIntent().getStringExtra("amount");
        String orderSn = getIntent().getStringExtra("order_sn");
        // Stays empty for any type other than 1, 2 or 3, leaving the type view blank.
        String typeName = "";
        //type类型：1收入，2支出,3提现
        if (type == 1) {
            typeName = "收入";
        } else if (type == 2) {
            typeName = "支出";
        } else if (type == 3) {
            typeName = "提现";
        }
        ((TextView) findViewById(R.id.tv_detail_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_detail_amount)).setText((type == 1 ? "+" : "-") + amount);
        ((TextView) findViewById(R.id.tv_detail_type)).setText(typeName);
        ((TextView) findViewById(R.id.tv_detail_time)).setText(TimeUtil.formatDate(getIntent().getLongExtra("created_at", 0)));
        // When StringUtils.isEmpty reports no order number, the whole order-number row is hidden
        // instead of showing an empty value.
        if (StringUtils.isEmpty(orderSn)) {
            findViewById(R.id.ll_detail_order_sn).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_detail_order_sn)).setText(orderSn);
        }
    }
}
