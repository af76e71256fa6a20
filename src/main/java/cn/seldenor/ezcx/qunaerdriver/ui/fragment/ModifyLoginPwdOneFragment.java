/*
 * Drives the first step of changing the login password: it shows the masked phone number, requests
 * a verification code and hands the entered code to the host activity. initData reads the phone
 * from App's user bean. Clicking the code button sends the phone to the presenter, whose success
 * callback starts a 60-second countdown on that button. Clicking next passes the code to
 * ModifyLoginPasswordActivity and switches it to fragment 2. The countdown in field time is shared
 * by the success callback and onDestroyView, which cancels it.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.ModifyLoginPwdOnePresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ModifyLoginPasswordActivity;

public class ModifyLoginPwdOneFragment extends BaseFragment<ModifyLoginPwdOneFragment, ModifyLoginPwdOnePresenter, ModifyLoginPasswordActivity> {
    @Bind(R.id.tv_prompt_title)
    TextView mTvPromptTitle;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_get_verification_code)
    TextView mVerification;

    private String mPhone;
    //定义一个倒计时的内部类

    private TimeCount time;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_one;
    }

    @Override
    protected ModifyLoginPwdOnePresenter initPresenter() {
        return new ModifyLoginPwdOnePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mPhone = App.getUserBean().getMobile_phone();
        // Keeps characters 0 to 2 and from index 7 on, so an 11-digit number 12345678901 shows as
        // 123****8901; a number shorter than 7 characters makes substring throw.
        mTvPromptTitle.setText(mTvPromptTitle.getText().toString() + mPhone.substring(0, 3) + "****" + mPhone.substring(7));
    }

    @OnClick({R.id.tv_get_verification_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                // Only sends the request; the countdown starts in onGetVerificationCodeSuccess, so
                // a failed request leaves the button usable.
                mPresenter.getVerificationCode(mPhone);
                break;
            case R.id.tv_next:
                // An empty code is rejected with a toast; any other code is not checked here but
                // passed to the activity before step 2 is shown.
                if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                    ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.please_input_verification_code));
                } else {
                    mActivity.deliverVerificationCode(mEtCode.getText().toString());
                    mActivity.showFragment(2);
                }
                break;
            default:
                break;
        }
    }

    public void onGetVerificationCodeSuccess() {
        // Runs 60 s with a tick each second. The button stays disabled during ticks and is
        // re-enabled in onFinish. A countdown still running from an earlier request is
        // cancelled, so onDestroyView stops the only one left.
        if (null != time){
            time.cancel();
        }
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != time){
            time.cancel();
            time = null;
        }
    }

    /**
     * Inner class, so its callbacks can reach mVerification and the fragment's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and color and re-enables the button, so the user can request
            // another code.
            mVerification.setText(getString(R.string.reset_verification_code));
            mVerification.setTextColor(getResources().getColor(R.color.app_color));

            mVerification.setClickable(true);
            mVerification.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mVerification.setTextColor(Color.parseColor("#666666"));
            mVerification.setClickable(false);
            mVerification.setEnabled(false);
            // Integer division drops the milliseconds, so 42 700 ms left shows 42 followed by the
            // send_again text.
            mVerification.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}
