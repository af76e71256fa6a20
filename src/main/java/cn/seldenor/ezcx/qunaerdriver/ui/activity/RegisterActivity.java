/*
 * Drives the registration screen, where the user enters a phone number, a verification code and a
 * password. Taps on the bound views are routed through onClick to RegisterPresenter, to
 * LoginActivity or to AboutAty. ObtainSuccess and RegisterSuccess are the public result handlers.
 * The first runs a 60-second countdown on the obtain button, and the second stores the returned
 * user and session values through SPUtils and App, then opens SpecialActivity. isPasswordHidden
 * keeps the password field, its eye icon and the next toggle in step, and time holds the single
 * countdown, which is cancelled when a new one starts and in onDestroy.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.RegisterPresenter;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> {
    @Bind(R.id.userregister_phone)
    ClearEditText userregisterPhone;
    @Bind(R.id.userregister_verification)
    ClearEditText userregisterVerification;
    @Bind(R.id.userregister_obtain)
    TextView userregisterObtain;
    @Bind(R.id.userregister_password)
    EditText userregisterPassword;
    @Bind(R.id.userregister_passwordvisible)
    ImageView userregisterPasswordvisible;
    @Bind(R.id.userregister_login)
    TextView userregisterLogin;
    @Bind(R.id.userregister_commit)
    TextView userregisterCommit;
    @Bind(R.id.userregister_protocol)
    TextView userregisterProtocol;

    /**
     * Starts true, and every toggle flips it together with the transformation method and the icon,
     * so these three must always change together.
     */
    boolean isPasswordHidden = true;
    boolean isflag2 = true;

    /**
     * Null until the first ObtainSuccess; only one TimeCount is referenced at a time.
     */
    private TimeCount time;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding has to come before the next line, because userregisterProtocol is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);

        // Passes the whole sentence, the 《用户协议》 part to mark and the btn_blue_pressed color to
        // SpannableUtil.
        userregisterProtocol.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, "注册表示阅读并同意《用户协议》", new String[]{"《用户协议》"}));
    }

    @OnClick({R.id.userregister_obtain,
                R.id.userregister_passwordvisible,
                R.id.userregister_login,
                R.id.userregister_commit,
                R.id.userregister_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userregister_obtain:
                // The phone text is sent as typed; no format check happens in this method.
                mPresenter.ObtainVerificationCode(userregisterPhone.getText().toString());
                break;
            case R.id.userregister_passwordvisible:
                if (isPasswordHidden) {
                    userregisterPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_visual);

                    isPasswordHidden = false;
                } else {
                    userregisterPassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);

                    isPasswordHidden = true;
                }
                userregisterPassword.postInvalidate();
                Editable editable = userregisterPassword.getText();
                // Moves the caret to the end so it stays after the last character when the display
                // mode changes; the instanceof check skips this step if the text is not spannable.
                if (editable instanceof Spannable) {
                    Selection.setSelection(editable,
                            editable.length());
                }
                break;
            case R.id.userregister_login:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from LoginActivity does not return to
                // the registration form.
                finish();
                break;
            case R.id.userregister_commit:
                // The arguments go in this order: phone, password, password again, verification
                // code.
                mPresenter.RegisterPresener(userregisterPhone.getText().toString(),
                        userregisterPassword.getText().toString(),
                        userregisterPassword.getText().toString(),
                        userregisterVerification.getText().toString());
                break;
            case R.id.userregister_protocol:
                Intent intent2 = new Intent(this, AboutAty.class);
                intent2.putExtra("type", 4);
                startActivity(intent2);
                break;
        }
    }

    public void ObtainSuccess(){
        // Cancelling the old timer first keeps two countdowns from writing to the same button when
        // a code is requested again.
        if (time!=null){
            time.cancel();
        }
        // 60000 ms in total with a 1000 ms step gives about one tick per second for a minute.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    public void RegisterSuccess(UserEntry userBean){
        ToastSingleUtil.showShort(getBaseContext(),R.string.register_succeed);
        // If no DeviceId was stored, the empty default is passed as the alias.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this,"DeviceId",""));
        SPUtils.put(this,"uid",userBean.getData().getUser().getId());
        SPUtils.put(this,"token",userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this,"mobile_phone",userBean.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this,"avator",userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this,"user",userBean.getData().getUser());
        SPUtils.put(this,"gender",userBean.getData().getUser().getGender());
        SPUtils.put(this,"grade",userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        // App.setUser runs after every value is stored, and the screen closes only after
        // SpecialActivity has been started.
        App.setUser(userBean.getData().getUser());
        startActivity(new Intent(this,SpecialActivity.class));
        finish();
    }

    /**
     * The class is inner rather than static, so it reaches the activity's views and resources;
     * this is why onDestroy must cancel it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,以及设置的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button shows the reset text in the blue color and
            // accepts taps again.
            userregisterObtain.setText(getString(R.string.reset_verification_code));
            userregisterObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userregisterObtain.setClickable(true);
            userregisterObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick greys out and disables the button, so no new code can be requested while
            // the countdown runs.
            userregisterObtain.setTextColor(Color.parseColor("#666666"));
            userregisterObtain.setClickable(false);
            userregisterObtain.setEnabled(false);
            // Integer division drops the fraction: with 42700 ms left, the label reads 42 followed
            // by the send_again text.
            userregisterObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the views of a destroyed activity, and setting
        // time to null leaves no reference to the stopped timer.
        if (time!=null){
            time.cancel();
            time = null;
        }
    }
}
