/*
 * Runs a three-step phone number change in one screen. All three step fragments are added to
 * fl_content once. showFragment shows the fragment for the requested step, hides the other two and
 * fades between them. mCurrIndex keeps the visible step for the header's back button, which walks
 * back one step, or closes the screen from step 1. deliverNewPhoneNumber hands a number to the
 * third step's fragment.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.ModifyPhoneTwoFragment;

public class ModifyPhoneActivity extends BaseActivity {

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private FragmentManager mManager;
    /**
     * 当前展示的 Fragment 的页面索引
     */
    private int mCurrIndex;
    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter, and nothing in this class uses one.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        mModifyPhoneOne = new ModifyPhoneOneFragment();
        mModifyPhoneTwo = new ModifyPhoneTwoFragment();
        mModifyPhoneThree = new ModifyPhoneThreeFragment();
        mManager = getSupportFragmentManager();
        // Added together once, the fragments keep their views and state across step changes, since
        // later transactions only hide and show them.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne)
                .add(R.id.fl_content, mModifyPhoneTwo)
                .add(R.id.fl_content, mModifyPhoneThree)
                .commit();
        // Starts on step 1, because otherwise all three added fragments would be visible at once.
        showFragment(1);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back from step 3 goes to step 2, from step 2 to step 1, and from step 1 ends the
                // activity.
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
        // An index other than 1, 2 or 3 still updates mCurrIndex but changes no visibility.
        mCurrIndex = pageIndex;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (pageIndex == 1) {
            transaction.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (pageIndex == 2) {
            transaction.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (pageIndex == 3) {
            transaction.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        // 设置过渡动画，使 Fragment 的切换有切换的过程动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The commit is allowed after state is saved, but then the step switch may not survive
        // recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 传递新电话
     *
     * @param newPhoneNumber 新电话
     */
    public void deliverNewPhoneNumber(String newPhoneNumber) {
        // Does nothing if initView has not created the fragments yet.
        if (mModifyPhoneThree != null) {
            mModifyPhoneThree.setNewPhoneNumber(newPhoneNumber);
        }
    }
}
