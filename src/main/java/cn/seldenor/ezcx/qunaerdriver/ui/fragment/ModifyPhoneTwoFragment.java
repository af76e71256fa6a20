/*
 * Second step of changing the phone number: tapping get-code saves the typed number and asks the
 * presenter to send a code to it. On success that saved number goes to the host activity and step
 * 3 is shown.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.ModifyPhoneTwoPresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ModifyPhoneActivity;

/**
 * 更换手机号第二步：输入新手机号，给它发验证码
 */
public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment, ModifyPhoneTwoPresenter, ModifyPhoneActivity> {
    private EditText mEtNewPhone;
    /**
     * 已请求验证码的新手机号
     */
    private String mNewPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_two;
    }

    @Override
    protected ModifyPhoneTwoPresenter initPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mEtNewPhone = (EditText) getView().findViewById(R.id.et_new_phone);
        getView().findViewById(R.id.tv_get_new_phone_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is saved at tap time, so edits made to the field before the reply do
                // not change the number handed to step three.
                mNewPhone = mEtNewPhone.getText().toString();
                mPresenter.getVerificationCode(mNewPhone);
            }
        });
    }

    /**
     * 验证码已发到新手机号：进入第三步
     */
    public void onGetVerificationCodeSuccess() {
        // The number is delivered before step 3 is shown, so step three has it before its commit
        // button can be used.
        mActivity.deliverNewPhoneNumber(mNewPhone);
        mActivity.showFragment(3);
    }
}
