/*
 * Password login screen. Opening it always ends any session: onCreate clears the stored user,
 * token, uid and login flag, and removes the push alias for the stored device id. The commit
 * button reads the last stored "lat" and "lon" strings and refuses to proceed when no position is
 * known. Otherwise it passes phone, password and those strings to LoginPresenter. LoginSuccess
 * takes the returned UserEntry, stores the profile and session values under SPUtils keys, restores
 * the alias and moves on to SpecialActivity. The other buttons switch to the forget-password,
 * register or phone-login screens, closing this one.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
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
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtil;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.LoginPresenter;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> {


    @Bind(R.id.userlogin_phone)
    ClearEditText userloginPhone;
    @Bind(R.id.userlogin_password)
    EditText userloginPassword;

    @Bind(R.id.passwordvisible)
    ImageView passwordvisible;
    /**
     * Filled from the stored "lat"/"lon" strings on commit; both at 0 means no position is known,
     * and earlier values persist across clicks.
     */
    private double mCurrentLantitude = 0;
    private double mCurrentLongitude = 0;
    /**
     * True while the password field masks its input; the passwordvisible button flips it.
     */
    boolean isPasswordHidden = true;

    @Bind(R.id.userlogin_forget)
    TextView userloginForget;
    @Bind(R.id.usertlogin_commit)
    TextView usertloginCommit;
    @Bind(R.id.login_register)
    TextView loginRegister;
    @Bind(R.id.phonelogin)
    TextView phonelogin;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fills the @Bind fields through the generated ViewBinder; no field may be used before
        // this call.
        ButterKnife.bind(this);



        // Resets every session value that LoginSuccess later writes, so a failed or abandoned
        // login leaves the app logged out.
        App.setUser(null);
        SPUtils.put(this, "isLogin", false);
        SPUtils.put(this, "uid", 0);
        SPUtils.put(this, "token", "");
        // An unset "DeviceId" is passed as an empty string.
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(LoginActivity.this, "DeviceId", ""));


    }



    @OnClick({R.id.userlogin_forget, R.id.usertlogin_commit, R.id.login_register, R.id.phonelogin, R.id.passwordvisible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userlogin_forget:
                // Each navigation case finishes this screen, so Back from the next screen does not
                // return here.
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                finish();
                break;
            case R.id.usertlogin_commit:
                WindowUtil.hideSoftInput(this);

                // Values are parsed only when both keys are non-empty; otherwise the fields keep
                // whatever they held before.
                if (!TextUtils.isEmpty((String) SPUtils.get(LoginActivity.this, "lat", "")) && !TextUtils.isEmpty((String) SPUtils.get(LoginActivity.this, "lon", ""))) {
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(LoginActivity.this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(LoginActivity.this, "lon", ""));
                }
                // For example, if no location was ever stored, both stay 0 and the user sees a
                // toast asking to enable location permission; a stored position of exactly 0,0 is
                // rejected the same way.
                if (mCurrentLantitude == 0 && mCurrentLongitude == 0) {
                    ToastSingleUtil.showShort(getBaseContext(), "请开启定位权限");
                    return;
                }

                String pass = userloginPassword.getText().toString();

                // The coordinates go to the presenter as the raw stored strings, not the parsed
                // doubles, and phone and password are not checked here.
                mPresenter.LoginPersener(userloginPhone.getText().toString(), pass, (String) SPUtils.get(LoginActivity.this, "lat", ""),(String) SPUtils.get(LoginActivity.this, "lon", ""));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.phonelogin:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                finish();
                break;
            case R.id.passwordvisible:
                if (isPasswordHidden) {
                    // HideReturnsTransformationMethod shows the text in plain form, while
                    // PasswordTransformationMethod below masks it again.
                    userloginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isPasswordHidden = false;
                } else {
                    userloginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isPasswordHidden = true;
                }
                userloginPassword.postInvalidate();
                // After switching display modes, the cursor is moved to the end of the text.
                CharSequence charSequence = userloginPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            default:
                break;
        }
    }

    public void LoginSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        App.getInstance().setAlibabaAlias((String) SPUtils.get(LoginActivity.this, "DeviceId", ""));
        // 将用户信息保存SharePreferences
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(this, "signature", userBean.getData().getUser().getSignature());
        SPUtils.put(this, "hometown", userBean.getData().getUser().getHometown());
        SPUtils.put(this, "age", userBean.getData().getUser().getAge());
        SPUtils.put(this, "hobby", userBean.getData().getUser().getHobby());
        App.setUser(userBean.getData().getUser());

        // App.getUserBean is read only after setUser above has stored the new user.
        LUtil.e("TIM" +App.getUserBean().getNickname());

        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());


        // On success the flow always continues to SpecialActivity and closes the login screen.
        Intent intent = new Intent(this, SpecialActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

}
