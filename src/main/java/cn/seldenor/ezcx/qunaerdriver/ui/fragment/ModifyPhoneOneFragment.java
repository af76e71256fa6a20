/*
 * First step of changing the phone number, with no presenter: it shows the currently bound number
 * from App's user, and its next button asks the host ModifyPhoneActivity to show step 2.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.ui.activity.ModifyPhoneActivity;

/**
 * 更换手机号第一步：显示当前绑定的手机号
 */
public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter, ModifyPhoneActivity> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        TextView current = (TextView) getView().findViewById(R.id.tv_current_phone);
        // App.getUserBean must return a user by this point; the label and number are joined with
        // no separator.
        current.setText(getString(R.string.account_current_phone) + App.getUserBean().getMobile_phone());
        getView().findViewById(R.id.tv_phone_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number passed is the step index that ModifyPhoneActivity.showFragment takes;
                // 2 is the step for entering the new number.
                mActivity.showFragment(2);
            }
        });
    }
}
