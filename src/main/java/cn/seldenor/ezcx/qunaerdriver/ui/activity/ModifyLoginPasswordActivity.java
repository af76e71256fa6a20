/*
 * Runs a two-step password change inside one screen. Both step fragments are added to the same
 * container once, and showFragment switches between them by showing one and hiding the other.
 * mCurrIndex holds the visible step, and the header's back button uses it to step back, or to
 * close the screen on step 1. deliverVerificationCode passes a code along to the second step's
 * fragment.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyLoginPwdOneFragment;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyLoginPwdTwoFragment;

public class ModifyLoginPasswordActivity extends BaseActivity {

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private FragmentManager mManager;
    /**
     * 当前展示的 Fragment 的页面索引
     */
    private int mCurrIndex;
    private ModifyLoginPwdOneFragment mModifyLoginPwdOne;
    private ModifyLoginPwdTwoFragment mModifyLoginPwdTwo;

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter, and nothing in this class uses one.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }

    @Override
    protected void initView() {
        mModifyLoginPwdOne = new ModifyLoginPwdOneFragment();
        mModifyLoginPwdTwo = new ModifyLoginPwdTwoFragment();
        mManager = getSupportFragmentManager();
        // Both fragments are added once up front, so switching steps only toggles visibility, and
        // each fragment keeps its views and state between switches.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyLoginPwdOne)
                .add(R.id.fl_content, mModifyLoginPwdTwo)
                .commit();
        // Step 1 starts visible. Without this call both added fragments would be shown stacked in
        // fl_content.
        showFragment(1);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // On step 1 back closes the screen, and on step 2 it returns to step 1, since
                // mCurrIndex 2 minus 1 is 1.
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });
    }

    /**
     * 展示 Fragment
     *
     * @param pageIndex 页面索引
     */
    public void showFragment(int pageIndex) {
        // mCurrIndex is set even for an index other than 1 or 2, and then the transaction changes
        // no visibility.
        mCurrIndex = pageIndex;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (pageIndex == 1) {
            transaction.show(mModifyLoginPwdOne).hide(mModifyLoginPwdTwo);
        } else if (pageIndex == 2) {
            transaction.hide(mModifyLoginPwdOne).show(mModifyLoginPwdTwo);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved, but then the change may not be restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 传递验证码
     *
     * @param code 验证码
     */
    public void deliverVerificationCode(String code) {
        // The null check skips delivery if initView has not created the fragments yet.
        if (mModifyLoginPwdTwo != null) {
            mModifyLoginPwdTwo.setVerificationCode(code);
        }
    }

}
