/*
 * Lets the user withdraw an entered amount, capped by nothing here but checked to be positive, to
 * a bank card or another payout account. initData reads a stored flag and the intent extras, then
 * shows the card label and the available amount. On submit, with the flag off the bank card id
 * goes straight to the presenter; with it on, a channel popup starts a picker whose result
 * (request 1–3) opens a confirmation popup that calls the matching presenter method. mmoney is
 * shared across these steps, so confirmation sends the amount parsed at the most recent submit.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.WithdrawPresenter;

public class WithdrawAty extends BaseActivity<WithdrawAty, WithdrawPresenter> {

    @Bind(R.id.bankcardName)
    TextView bankcardName;//银行卡名
    @Bind(R.id.et_money)
    EditText mEtmoney;//输入的提现金额
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;//提现按钮
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;//可提现金额
    @Bind(R.id.rule_description)
    TextView ruleDescription;//填充为可提现金额

    /**
     * Stays 0 when neither the starting intent nor a picker result carries an id, and is then sent
     * to the presenter as "0".
     */
    int BankCardId;//银行卡Id
    String BankCardName;//银行卡名称
    String BankCardNumber;//银行卡号码
    String wx_openid;
    String ali_userid;
    /**
     * Read once in initData; true hides withpay_close and routes submission through the channel
     * popup instead of the direct bank call.
     */
    boolean isEncrypt;
    @Bind(R.id.withpay_close)
    LinearLayout withpay_close;
    int type = 0;
    /**
     * Both popup windows are built lazily and set back to null when dismissed by cancel or close,
     * so the next call builds a fresh one.
     */
    private CustomPopupWindow mGrabFailureWindow;
    /**
     * Null until the first submit; ShowType can only open after submitWithdraw has set it, so the
     * confirm button never sees null.
     */
    Double mmoney;
    private double history_all;//累计收入
    private double price;//可提现金额
    private CustomPopupWindow mLicenseWindow;
    Intent intent;
    String AlipayNumber;//支付宝号码

    @Override
    protected void initData() {
        super.initData();

        // The stored value is cast to Boolean, with false as the default when the key is missing.
        isEncrypt = (Boolean) SPUtils.get(this, "accountconfig", false);
        if (isEncrypt) {
            withpay_close.setVisibility(View.GONE);
        } else {
            withpay_close.setVisibility(View.VISIBLE);
        }

        type = getIntent().getIntExtra("type", 0);
        BankCardId = getIntent().getIntExtra("BankCardId", 0);
        BankCardName = getIntent().getStringExtra("BankCardName");
        BankCardNumber = getIntent().getStringExtra("BankCardNumber");
        history_all = getIntent().getDoubleExtra("history_all", 0.0);
        price = getIntent().getDoubleExtra("amount", 0.0);
        // Only the first three characters of the number are shown, e.g. name "ABC" and number
        // "6222123" give "ABC(622)"; a number of three or fewer characters falls back to the
        // add-card text.
        if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber) && BankCardNumber.length() > 3) {
            bankcardName.setText(BankCardName + "(" + BankCardNumber.substring(0, 3) + ")");
        } else {
            bankcardName.setText("添加银行卡");
        }
        // price prints through double-to-string, so 100 shows as "￥100.0" and 12.5 as "￥12.5".
        withdrawalRecord.setText("可提现金额￥" + price);
    }

    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    /**
     * These three ids match the views that the view binder wires to this method.
     */
    @OnClick({R.id.rule_description, R.id.bankcardName, R.id.immediate_withdrawal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardName:
                // Request code 4 only refreshes the card label in onActivityResult; it does not
                // open the confirmation popup.
                startActivityForResult(new Intent(WithdrawAty.this, MyBankCardAty.class), 4);
                break;
            case R.id.immediate_withdrawal:
                submitWithdraw();
                break;
            case R.id.rule_description:
                // Fills in the whole available amount, e.g. price 50 writes "50.0", which
                // submitWithdraw parses back as 50.0.
                mEtmoney.setText(price + "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves all fields and views unchanged.
        if (resultCode == RESULT_OK) {
            // Codes 1–3 come from the channel popup and go on to confirmation; code 4 comes from
            // the card label click.
            if (requestCode == 1) {
                BankCardName = data.getStringExtra("bankcard_name");
                BankCardId = data.getIntExtra("bankcard_id", 0);
                BankCardNumber = data.getStringExtra("bankcard_num");
                // The confirmation text shows the full card number, while the id becomes the key
                // passed on to the presenter.
                onOngoingOrder(BankCardNumber, BankCardId + "", 1);//传入银行卡id
            } else if (requestCode == 2) {
                // Codes 2 and 3 read the same "tixian" extra, so only the request code tells which
                // channel the value belongs to.
                ali_userid = data.getStringExtra("tixian");
                onOngoingOrder("", ali_userid, 2);
            } else if (requestCode == 3) {
                wx_openid = data.getStringExtra("tixian");
                onOngoingOrder("", wx_openid, 3);
            } else if (requestCode == 4) {
                BankCardName = data.getStringExtra("bankcard_name");
                BankCardId = data.getIntExtra("bankcard_id", 0);
                BankCardNumber = data.getStringExtra("bankcard_num");
                if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber) && BankCardNumber.length() > 3) {
                    bankcardName.setText(BankCardName + "(" + BankCardNumber.substring(0, 3) + ")");
                } else {
                    bankcardName.setText("添加银行卡");
                }
            }
        }
    }

    public void GetwithdrawSuccess() {
        finish();
    }

    /**
     * The popup is built once and reused: picking a channel only dismisses it, and only the close
     * icon nulls the field so it is rebuilt.
     */
    private void ShowType() {
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_tixian)
                    .setPopHeight(WindowManager.LayoutParams.MATCH_PARENT)
                    .create();
            View view = mLicenseWindow.getContentView();
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
            RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
            RelativeLayout rl_bank = (RelativeLayout) view.findViewById(R.id.rl_bank);

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                }
            });
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rows for codes 3 and 2 start the same activity with the same extras;
                    // only the request code tells them apart on return.
                    intent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    intent.putExtra("BankCardId", BankCardId);
                    intent.putExtra("from", "WithdrawAty");
                    startActivityForResult(intent, 3);
                    mLicenseWindow.dismiss();
                }
            });
            rl_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(WithdrawAty.this, WithdrawManageAty.class);
                    intent.putExtra("BankCardId", BankCardId);
                    intent.putExtra("from", "WithdrawAty");
                    startActivityForResult(intent, 2);
                    mLicenseWindow.dismiss();
                }
            });
            rl_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bank row uses request 1, which, unlike the card label's request 4, leads
                    // straight to confirmation.
                    intent = new Intent(WithdrawAty.this, MyBankCardAty.class);
                    startActivityForResult(intent, 1);
                    mLicenseWindow.dismiss();
                }
            });
        }
        mLicenseWindow.show();

    }

    /**
     * Text, key and type are captured when the window is built; a call while the window still
     * exists shows it with the earlier values. Both buttons null the field, so the next call after
     * a dismissal rebuilds it with the current arguments.
     */
    public void onOngoingOrder(String typename, final String key, final int type) {
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .create();

            TextView passenger_remark = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.passenger_remark);
            // Only type 1 uses typename, e.g. "6222123" appears in full inside the message; any
            // type other than 1–3 leaves the layout's own text.
            if (type == 2) {
                passenger_remark.setText("将为您提现到已绑定的支付宝账号，取消可进入设置更换账号重新绑定");
            } else if (type == 1) {
                passenger_remark.setText("将为您提现到卡号为" + typename + "的银联卡，请确认账号是否正确");
            } else if (type == 3) {
                passenger_remark.setText("将为您提现到已绑定的微信账号，取消可进入设置更换账号重新绑定");
            }

            TextView cancel_action = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.cancel_action);
            TextView cancel_commit = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.cancel_commit);
            cancel_action.setText("取消");
            cancel_commit.setText("确认");
            cancel_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                }
            });
            cancel_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    // For type 1 the key is the bank card id as text; for types 2 and 3 it is the
                    // value read from the picker result.
                    if (type == 1) {
                        mPresenter.GetWithdraw(mmoney, key);
                    } else if (type == 2) {
                        mPresenter.GetWithdrawAli(mmoney, key);
                    } else if (type == 3) {
                        mPresenter.GetWithdrawWX(mmoney, key);
                    }
                }
            });
        }
        mGrabFailureWindow.show();
    }

    /**
     * Checks run in order: empty input, then parse, then price <= 0, then amount <= 0. Each
     * failure shows a toast and returns. Text that is no number, such as a lone ".", counts as 0.
     */
    private void submitWithdraw() {
        if (StringUtils.isEmpty(mEtmoney.getText().toString())) {
            ToastSingleUtil.showShort(this, "当前没有可提现金额");
            return;
        }
        try {
            mmoney = Double.parseDouble(mEtmoney.getText().toString());
        } catch (NumberFormatException e) {
            mmoney = 0.0;
        }
        // The price check comes after parsing, so a blank field reports no available amount even
        // when price is positive.
        if (price <= 0) {
            ToastSingleUtil.showShort(this, "当前没有可提现金额");
            return;
        }
        if (mmoney <= 0) {
            ToastSingleUtil.showShort(this, "请输入正确的提现金额");
            return;
        }
        // With the flag off there is no confirmation popup, and the current BankCardId is used
        // directly, even if no card was chosen.
        if (isEncrypt) {
            ShowType();
        } else {
            mPresenter.GetWithdraw(mmoney, BankCardId + "");
        }
    }
}
