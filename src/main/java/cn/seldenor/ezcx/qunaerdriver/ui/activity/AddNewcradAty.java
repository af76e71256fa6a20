/*
 * Collects bank card details and a phone verification code, then asks AddNewcardPresenter to bind
 * the card. The presenter reports back through ObtainSuccess, which starts the resend countdown on
 * tvObtain, and through RegisterSuccess, which shows a toast and closes the screen. The card
 * holder field is prefilled from the saved user. The countdown is cancelled in onDestroy so that
 * it stops updating the button once the screen is gone.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.AddNewcardPresenter;

/**
 * 添加银行卡：填写持卡人、卡号、银行、开户城市、开户网点、预留手机号和验证码（类型 4），提交绑定后回到我的银行卡。
 */
public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> implements View.OnClickListener {

    EditText etAccountName;//持卡人
    EditText etBankCard;//卡号
    EditText etBankContacts;//银行（卡类型）
    EditText etBankName;//开户城市
    EditText etBankAddress;//开户网点
    EditText etMobile;//预留手机号
    EditText etCode;//验证码
    TextView tvObtain;//获取验证码
    /**
     * At most one countdown runs, because ObtainSuccess cancels the previous one before starting a
     * new one.
     */
    private TimeCount time;

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_newcard;
    }

    @Override
    protected void initView() {
        etAccountName = (EditText) findViewById(R.id.et_account_name);
        etBankCard = (EditText) findViewById(R.id.et_bank_card);
        etBankContacts = (EditText) findViewById(R.id.et_bank_contacts);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankAddress = (EditText) findViewById(R.id.et_bank_address);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        tvObtain = (TextView) findViewById(R.id.tv_obtain);
        tvObtain.setOnClickListener(this);
        findViewById(R.id.tv_addcard_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.add_bankcard, "", false, 0, null);
        // 已实名认证才会进入本页，持卡人默认为实名
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // If no user is saved, the holder field stays empty and must be typed in.
        if (user != null) {
            etAccountName.setText(user.getReal_name());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain:
                // The phone number is only trimmed; no check of its format happens on this screen.
                mPresenter.ObtainVerificationCode(etMobile.getText().toString().trim());
                break;
            case R.id.tv_addcard_commit:
                // The argument order differs from the field order: holder, card number, bank,
                // code, phone, city, branch. Keep it aligned with RegisterPresener's parameters.
                mPresenter.RegisterPresener(etAccountName.getText().toString().trim(),
                        etBankCard.getText().toString().trim(),
                        etBankContacts.getText().toString().trim(),
                        etCode.getText().toString().trim(),
                        etMobile.getText().toString().trim(),
                        etBankName.getText().toString().trim(),
                        etBankAddress.getText().toString().trim());
                break;
        }
    }

    public void ObtainSuccess() {
        if (time != null) {
            time.cancel();
        }
        // 60000 ms counted down in 1000 ms steps updates the button about once a second for one
        // minute.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    public void RegisterSuccess() {
        ToastSingleUtil.showShort(this, "绑定成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the minute is over, the button is enabled again with the resend text and the
            // blue color.
            tvObtain.setText(getString(R.string.reset_verification_code));
            tvObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            tvObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvObtain.setTextColor(Color.parseColor("#666666"));
            // The button stays disabled for the whole countdown, so repeated taps cannot request
            // more codes.
            tvObtain.setEnabled(false);
            // Integer division drops the fraction: with 45300 ms left, the button shows 45
            // followed by the send-again text.
            tvObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}
