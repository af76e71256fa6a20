/*
 * Third step of changing the phone number. The host passes in the new number through
 * setNewPhoneNumber, which also shows where the code was sent, and commit sends that number and
 * the typed code to the presenter. On success, onModifyPhoneNumberSuccess writes the new number
 * into App's user and into SPUtils under mobile_phone, shows a toast and closes the host activity.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.ModifyPhoneThreePresenter;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ModifyPhoneActivity;

/**
 * 更换手机号第三步：输入新手机号收到的验证码，完成更换
 */
public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, ModifyPhoneThreePresenter, ModifyPhoneActivity> {
    private TextView mTvPrompt;
    private EditText mEtCode;
    private String mNewPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_three;
    }

    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mTvPrompt = (TextView) getView().findViewById(R.id.tv_new_phone_prompt);
        mEtCode = (EditText) getView().findViewById(R.id.et_new_phone_code);
        getView().findViewById(R.id.tv_modify_phone_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mNewPhone is set only by setNewPhoneNumber, so it is null if no number was
                // delivered before this tap.
                mPresenter.changePhoneNumber(mNewPhone, mEtCode.getText().toString());
            }
        });
    }

    /**
     * mTvPrompt is assigned in initData, so this method must not run before initData or it throws
     * a NullPointerException.
     */
    public void setNewPhoneNumber(String newPhoneNumber) {
        mNewPhone = newPhoneNumber;
        mTvPrompt.setText(getString(R.string.account_code_sent_to) + newPhoneNumber);
    }

    /**
     * 已更换：本地的用户信息改为新手机号
     */
    public void onModifyPhoneNumberSuccess() {
        // The number is changed both on the in-memory user and in the stored mobile_phone value,
        // so any later read of either shows the new number.
        UserEntry.DataBean.UserBean user = App.getUserBean();
        user.setMobile_phone(mNewPhone);
        App.setUser(user);
        SPUtils.put(getContext(), "mobile_phone", mNewPhone);
        ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.account_modify_succeed));
        mActivity.finish();
    }
}
