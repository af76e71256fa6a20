/*
 * Phone-number login screen: the user enters a phone number and a code, asks the presenter to send
 * a code or to log in, and can switch to password login or registration. onClick passes each
 * request to the presenter made in initPresenter. ObtainSuccess and loginSuccess are the follow-up
 * entry points. ObtainSuccess starts a 60-second countdown that locks the code button, and
 * loginSuccess saves the returned user data and opens SpecialActivity. The countdown timer is
 * shared state that ObtainSuccess replaces and onDestroy cancels.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.PhoneLoginPrensenter;

public class PhoneLoginActivity extends BaseActivity<PhoneLoginActivity, PhoneLoginPrensenter> implements View.OnClickListener {

    private ClearEditText user_phone;
    private EditText userlogin_yzm;
    private TextView userrlogin_obtain, pwdlogin, usertlogin_commit, login_register;
    /**
     * Countdown for the code button; null until a code is first requested, and set back to null in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Coordinates sent with the login request; they stay 0.0 unless both stored "lat" and "lon"
     * strings are non-empty, and they keep the last parsed values for later clicks on this
     * instance.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;


    @Override
    protected PhoneLoginPrensenter initPresenter() {
        return new PhoneLoginPrensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phonelogin;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void initData() {
        super.initData();

        // Views are bound here, and clicks on the code, login, password-login and register views
        // all go to onClick below.
        user_phone = (ClearEditText) findViewById(R.id.userlogin_phone);
        userlogin_yzm = (EditText) findViewById(R.id.userlogin_yzm);
        userrlogin_obtain = (TextView) findViewById(R.id.userrlogin_obtain);
        usertlogin_commit = (TextView) findViewById(R.id.usertlogin_commit);
        pwdlogin = (TextView) findViewById(R.id.pwdlogin);
        login_register = (TextView) findViewById(R.id.login_register);

        userrlogin_obtain.setOnClickListener(this);
        usertlogin_commit.setOnClickListener(this);
        pwdlogin.setOnClickListener(this);
        login_register.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The phone text is read on every click, though only the login and code branches use it;
        // it is passed on unchecked, so an empty field goes straight to the presenter.
        String phone = user_phone.getText().toString();
        switch (v.getId()) {
            case R.id.usertlogin_commit:   //登陆
                //验证码
                String code = userlogin_yzm.getText().toString();
                // Both stored values must be non-empty before either is parsed; if only one is
                // present, the login uses the previous coordinates (0.0, 0.0 on a fresh screen).
                if (!TextUtils.isEmpty((String) SPUtils.get(this, "lat", ""))
                        && !TextUtils.isEmpty((String) SPUtils.get(this, "lon", ""))){
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(this, "lon", ""));
                }
                mPresenter.PhoneLogin(phone, code, mCurrentLantitude,mCurrentLongitude);
                break;
            case R.id.userrlogin_obtain:   //验证码
                mPresenter.ObtainVerificationCode(phone);
                break;
            case R.id.pwdlogin:   //密码登陆
                // The current screen is finished after navigating, here and for register, so back
                // does not return to phone login.
                toActivity(LoginActivity.class);
                finish();
                break;

            case R.id.login_register:   //点了注册跳页的功能
                toActivity(RegisterActivity.class);
                finish();
                break;
        }
    }




    /**
     * 验证码发送成功，开始倒计时
     */
    public void ObtainSuccess() {
        //开始读秒
        if (time != null) {
            // Any running countdown is cancelled first so two timers never update the same button
            // at once.
            time.cancel();
        }
        // 60000 ms in total with a 1000 ms interval gives about one tick per second for a minute.
        time = new TimeCount(60000, 1000);
        time.start();
    }


    //用户登陆
    public void loginSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        //登陆成功，设置阿里云alias
        //设置ALias
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));

        // Each user field goes into SPUtils under its own key; "isLogin" is set true, and "user"
        // holds the whole user object through putBean.
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userBean.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());

        // The same user is also kept on App before leaving, then this screen is finished so it is
        // not on the back stack behind SpecialActivity.
        App.setUser(userBean.getData().getUser());
        //  再跳转到SpecialActivity
        Intent intent = new Intent(PhoneLoginActivity.this, SpecialActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();

    }


    /**
     * Inner, non-static class, so its callbacks can reach userrlogin_obtain of the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again and shows the reset
            // text.
            userrlogin_obtain.setText(getString(R.string.reset_verification_code));
            userrlogin_obtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userrlogin_obtain.setClickable(true);
            userrlogin_obtain.setEnabled(true);

        }

        @Override
        public void onTick(long l) {
            userrlogin_obtain.setTextColor(Color.parseColor("#666666"));
            userrlogin_obtain.setClickable(false);
            userrlogin_obtain.setEnabled(false);
            // Integer division truncates, so 59500 ms left shows 59 followed by the send-again
            // text; disabling is repeated on every tick, keeping the button locked for the whole
            // minute.
            userrlogin_obtain.setText(l / 1000 + getString(R.string.send_again));//每过一秒响应一次

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from reaching the views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
