/*
 * Shows a two-tab message screen, with system messages on tab 0 and chat conversations on tab 1.
 * onCreate binds the views, builds the tab list and the fragment list in matching order, then
 * shows tab 0. Clicks on either tab header go through onClick to showFragment. showFragment swaps
 * the selected header, adds or shows the chosen fragment, hides the previous one and moves the
 * underline. mLastIndex and isFirst carry the current tab between calls.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.tim.fragment.ConversationFragment;
import cn.seldenor.ezcx.qunaerdriver.ui.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_systemmessage)
    TextView tvSystemmessage;
    @Bind(R.id.systemmessage_line)
    ImageView systemmessageLine;
    @Bind(R.id.main_systemmessage)
    LinearLayout mainSystemmessage;
    @Bind(R.id.tv_chatmassage)
    TextView tvChatmassage;
    @Bind(R.id.chatmessage_line)
    ImageView chatmessageLine;
    @Bind(R.id.main_chatmassage)
    LinearLayout mainChatmassage;
    @Bind(R.id.container)
    FrameLayout container;

    /**
     * Indexed like mViews: position 0 is the system-message fragment and 1 the conversation
     * fragment, and showFragment reads both lists with one index.
     */
    private List<Fragment> mFragments;

    private List<LinearLayout> mViews; // 存放Views

    /**
     * Index of the tab now shown; it starts at 0 in initFragments and is updated at the end of
     * each showFragment call that gets past the early return.
     */
    private int mLastIndex;
    /**
     * Lets the first showFragment(0) run even though 0 equals mLastIndex, so the initial fragment
     * is actually added; it is cleared on that first call.
     */
    private boolean isFirst = true;

    SystemMessageFragment systemMessageFragment;
    ConversationFragment conversationFragment;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_messagecenter, "", false, 0, null);
        mFragments = new ArrayList<>(2);
        mViews = new ArrayList<>(2);

        mViews.add(mainSystemmessage);
        mViews.add(mainChatmassage);
        initFragments();
        // Must follow initFragments, which fills mFragments and sets the mLastIndex that
        // showFragment reads.
        showFragment(0);
        mainSystemmessage.setOnClickListener(this);
        mainChatmassage.setOnClickListener(this);
    }

    private void initFragments() {
        mLastIndex = 0;
        systemMessageFragment = new SystemMessageFragment();
        conversationFragment = new ConversationFragment();
        mFragments.add(systemMessageFragment);
        mFragments.add(conversationFragment);
    }

    private void showFragment(int index) {
        if (index == mLastIndex && !isFirst) {
            return;
        } else {
            isFirst = false;
        }
        LinearLayout tab = mViews.get(mLastIndex);
        if (tab != null && tab.isSelected()) {
            tab.setSelected(false);
        }
        tab = mViews.get(index);
        if (tab != null && !tab.isSelected()) {
            tab.setSelected(true);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 判断 Fragment 是否需要添加到事务中
        Fragment fragment = mFragments.get(index);
        if (fragment != null) {
            // A fragment is added to the container the first time its tab is chosen and only shown
            // afterwards, so each fragment keeps its state between switches.
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment);
            } else {
                transaction.show(fragment);
            }
        } else {
            transaction.show(fragment);
        }
        // Example: when switching from 0 to 1, fragment 0 is visible, so it is hidden in the same
        // transaction that adds fragment 1.
        fragment = mFragments.get(mLastIndex);
        if (fragment != null) {
            if (fragment.isAdded() && fragment.isVisible()) {
                fragment.onPause();
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets the switch commit even if it happens after the activity's
        // state was saved.
        transaction.commitAllowingStateLoss();
        mLastIndex = index;

        // Only the selected tab's underline image stays visible.
        if (index == 0) {
            systemmessageLine.setVisibility(View.VISIBLE);
            chatmessageLine.setVisibility(View.GONE);
        } else {

            chatmessageLine.setVisibility(View.VISIBLE);
            systemmessageLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_chatmassage: {
                showFragment(1);
                break;
            }
            case R.id.main_systemmessage: {
                showFragment(0);
            }
            default:
                break;
        }

    }
}
