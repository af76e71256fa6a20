/*
 * Password-reset screen that collects a phone number, verification code and new password and hands
 * them to a presenter. The presenter calls back ObtainSuccess once a code has been sent, and
 * FindSuccess once the reset succeeds. The inner TimeCount shares the obtain button with the
 * activity and locks it for a 60-second countdown; onDestroy cancels it. A toggle switches the
 * password field between masked and plain text.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.ForgetPasswordPresenter;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> {

    @Bind(R.id.forget_phone)
    ClearEditText forgetPhone;
    @Bind(R.id.forget_verification)
    ClearEditText forgetVerification;
    @Bind(R.id.forget_obtain)
    TextView forgetObtain;
    @Bind(R.id.forget_password)
    EditText forgetPassword;
    @Bind(R.id.forget_passwordvisible)
    ImageView forgetPasswordvisible;
    @Bind(R.id.forget_commit)
    TextView forgetCommit;
    @Bind(R.id.userforget_login)
    TextView userforgetLogin;

    /**
     * Starts true, so the first tap on the toggle reveals the password.
     */
    boolean isPasswordHidden = true;
    boolean isflag2 = true;
    /**
     * Holds at most one running countdown; ObtainSuccess replaces it and onDestroy clears it.
     */
    private TimeCount time;

    @Override
    protected ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding here fills the @Bind fields that onClick and TimeCount read; until then they are
        // null.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.forget_commit, R.id.forget_obtain, R.id.forget_passwordvisible, R.id.userforget_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_commit:
                // Both of the last two arguments are read from the same password field, since the
                // screen has a single password input.
                mPresenter.ForgetPassword(forgetPhone.getText().toString(), forgetVerification.getText().toString()
                        , forgetPassword.getText().toString(), forgetPassword.getText().toString());
                break;
            case R.id.forget_obtain:
                // The countdown is not started here; it only starts when the presenter calls
                // ObtainSuccess, so a failed request leaves the button usable.
                mPresenter.ObtainVerificationCode(forgetPhone.getText().toString());
                break;
            case R.id.forget_passwordvisible:
                if (isPasswordHidden) {
                    forgetPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());//显示密码
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isPasswordHidden = false;
                } else {
                    forgetPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());//否则隐藏密码
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isPasswordHidden = true;
                }
                // Redraws the field so the new masking shows at once.
                forgetPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = forgetPassword.getText();
                // Selection.setSelection needs a Spannable; the instanceof check skips the cursor
                // move if the text is any other CharSequence.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.userforget_login:
                // Finishing after starting LoginActivity keeps the reset screen off the back
                // stack.
                Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Any running countdown is cancelled first, so two timers never write to the button at the
     * same time.
     */
    public void ObtainSuccess() {
        if (time != null) {
            time.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * 忘记密码Success
     */
    public void FindSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), R.string.reset_succeed);
        Intent i = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any later tick or finish from touching the views of a destroyed
        // activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Countdown that drives the obtain button's label and enabled state; it is an inner class so
     * it can reach forgetObtain directly.
     */
    class TimeCount extends CountDownTimer {
        // 构造方法
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 第一个参数是总时长，第二个参数是间隔时长（即每隔多久调用一次该方法）
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the resend label and colour and re-enables the button, so a new code can be
         * requested.
         */
        @Override
        public void onFinish() {
            // 计时完毕、结束时调用的方法
            forgetObtain.setText(ForgetPasswordActivity.this.getString(R.string.reset_verification_code));
            forgetObtain.setTextColor(ForgetPasswordActivity.this.getResources().getColor
                    (R.color.btn_blue_pressed));
            forgetObtain.setClickable(true);
            forgetObtain.setEnabled(true);
        }

        /**
         * The button is disabled again on every tick, so it stays locked for the whole countdown.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            forgetObtain.setTextColor(Color.parseColor("#666666"));
            forgetObtain.setClickable(false);
            forgetObtain.setEnabled(false);
            // Integer division truncates, e.g. 59400 ms left shows as 59 followed by the
            // send_again text.
            forgetObtain.setText((millisUntilFinished / 1000) + ForgetPasswordActivity.this.getString(R.string.send_again));
            // 每隔countDownInterval毫秒调用一次该方法
        }

    }
}
