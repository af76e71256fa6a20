/*
 * Second step of changing the login password, hosted in ModifyLoginPasswordActivity. The host
 * passes in the step-one code through setVerificationCode, and the commit button sends that code
 * together with the typed new password to the presenter. On success a toast is shown and the host
 * activity is closed, which ends the flow.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.ModifyLoginPwdTwoPresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ModifyLoginPasswordActivity;

/**
 * 修改登录密码第二步：用第一步的验证码设置新密码
 */
public class ModifyLoginPwdTwoFragment extends BaseFragment<ModifyLoginPwdTwoFragment, ModifyLoginPwdTwoPresenter, ModifyLoginPasswordActivity> {
    private EditText mEtNewPassword;
    /**
     * 第一步输入的验证码
     */
    private String mVerificationCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_two;
    }

    @Override
    protected ModifyLoginPwdTwoPresenter initPresenter() {
        return new ModifyLoginPwdTwoPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mEtNewPassword = (EditText) getView().findViewById(R.id.et_new_password);
        getView().findViewById(R.id.tv_password_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mVerificationCode is null if setVerificationCode was not called before the tap,
                // and it is passed on unchanged.
                mPresenter.changeLoginPassword(mVerificationCode, mEtNewPassword.getText().toString());
            }
        });
    }

    /**
     * Only stores the code; nothing is sent until the commit button is tapped.
     */
    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    public void onChangeLoginPasswordSuccess() {
        // The toast uses the application context, so it does not depend on the activity that is
        // finished on the next line.
        ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.account_modify_succeed));
        mActivity.finish();
    }
}
