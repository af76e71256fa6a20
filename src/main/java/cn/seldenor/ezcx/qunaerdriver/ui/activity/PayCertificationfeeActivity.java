/*
 * Shows the certification fee payment screen. After binding its views it fills the remark and
 * price text, recolouring parts of each through SpannableUtil. Taps on the two payment options and
 * the two buttons all go to one click method. PayCertificationfeeActivity$$ViewBinder does the
 * wiring and must run before onCreate touches the text fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * 支付认证费用
 */
public class PayCertificationfeeActivity extends BaseActivity {
    @Bind(R.id.tv_pay_remark)
    TextView tvPayRemark;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.tv_pay_weixin)
    TextView tvPayWeixin;
    @Bind(R.id.tv_pay_alipay)
    TextView tvPayAlipay;
    @Bind(R.id.btn_pay_commit)
    Button btnPayCommit;
    @Bind(R.id.btn_pay_later)
    Button btnPayLater;

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_certification_fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setText calls below; until bind runs the view fields are null.
        ButterKnife.bind(this);
        // Each string in the array is a piece of the message to recolour with app_color, so it
        // must appear in the text exactly; changing the fee means editing the text and the array
        // together.
        tvPayRemark.setText(SpannableUtil.changePartText(this, 1, R.color.app_color, "您可以选择支付审核费用100元，支付成功即可立即接单\n支付成功认证其他不需要再支付认证费", new String[]{"审核费用100元", "立即接单"}));
        // Same pattern for the total; the highlighted "100.0" must match the amount inside the
        // price string, and this overload also takes 30.
        tvPayPrice.setText(SpannableUtil.changePartText(this, 3, R.color.app_color, 30, "共100.0元", new String[]{"100.0"}));
    }

    /**
     * Reached through the binder's debounced listeners for these four ids; the switch picks the
     * branch by the clicked view's id.
     */
    @OnClick({R.id.tv_pay_weixin, R.id.tv_pay_alipay, R.id.btn_pay_commit, R.id.btn_pay_later})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_weixin:
                break;
            case R.id.tv_pay_alipay:
                break;
            case R.id.btn_pay_commit:
                break;
            case R.id.btn_pay_later:
                break;
        }
    }
}
