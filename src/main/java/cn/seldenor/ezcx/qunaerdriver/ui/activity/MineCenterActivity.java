/*
 * Shows the driver's own center screen. On each resume it asks the presenter for the unread
 * message count, puts one of three labels after the user's nickname based on the gender value, and
 * loads the avatar as a circle. A count passed to onGetUnreadMsgCountSuccess drives the unread
 * badge. Taps on eight bound views all reach onViewClicked, which finishes the screen for the back
 * icon and opens another activity for each of the others.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.UnreadCountPresenter;

import com.bumptech.glide.Glide;

public class MineCenterActivity extends BaseActivity<MineCenterActivity, UnreadCountPresenter> {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.mine_center_setting)
    ImageView mineCenterSetting;
    @Bind(R.id.mine_center_mold)
    TextView mineCenterMold;
    @Bind(R.id.mycenter_avator)
    ImageView mycenterAvator;
    @Bind(R.id.mycenter_gender)
    ImageView mycenterGender;
    @Bind(R.id.mine_myorders)
    TextView mineMyorders;
    @Bind(R.id.mine_mywattle)
    TextView mineMywattle;
    @Bind(R.id.mine_mymessage)
    TextView mineMymessage;
    @Bind(R.id.mine_center_tv_unread)
    TextView mineCenterTvUnread;
    @Bind(R.id.mine_mycars)
    TextView mineMycars;
    @Bind(R.id.mine_myrecommended)
    TextView mineMyrecommended;


    @Override
    protected UnreadCountPresenter initPresenter() {
        // Supplies the UnreadCountPresenter on which the unread-count request is made.
        return new UnreadCountPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_center;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        设置全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The count is requested on every resume, so the badge is refreshed each time the user
        // comes back to this screen.
        mPresenter.getUnreadMsgCount();
        // Nickname, label and avatar are reread from App's user bean on each resume, so a changed
        // bean shows up on return.
        UserEntry.DataBean.UserBean user = App.getUserBean();
        // Gender values 0, 1 and 2 each pick a fixed label appended after the nickname, and any
        // other value leaves mineCenterMold's previous text in place.
        if (user.getGender() == 0) {
            mineCenterMold.setText(user.getNickname() + " 普通司机");
        } else if (user.getGender() == 1) {
            mineCenterMold.setText(user.getNickname() + " 优秀司机");
        } else if (user.getGender() == 2) {
            mineCenterMold.setText(user.getNickname() + " 精英司机");
        }
        // GlideCircleTransformer crops the loaded avatar into a circle before it is set on
        // mycenterAvator.
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(mycenterAvator);
    }

    /**
     * Badge rule: zero or a negative count hides the badge and leaves its text unchanged. A count
     * of 1 to 99 shows the number, so 7 shows "7". A count above 99 is capped, so 150 shows "99+".
     */
    public void onGetUnreadMsgCountSuccess(int count) {
        mineCenterTvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0 && count <= 99) {
            mineCenterTvUnread.setText(Integer.toString(count));
        } else if (count > 99) {
            mineCenterTvUnread.setText("99+");
        }
    }

    @OnClick({R.id.iv_back, R.id.mine_center_setting, R.id.mine_mycars, R.id.mine_mywattle, R.id.mine_myrecommended, R.id.mine_mymessage, R.id.mine_myorders, R.id.mycenter_avator})
    public void onViewClicked(View view) {
        // Every case matches an id in the @OnClick list. The unread badge, label and gender views
        // have no listener and never reach here.
        switch (view.getId()) {
            case R.id.iv_back:
                // finish closes this screen without starting another one.
                finish();
                break;
            case R.id.mine_center_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.mycenter_avator:
                startActivity(new Intent(this, PersonalInfoActivity.class));

                break;
            case R.id.mine_myorders:
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.mine_mywattle:
                startActivity(new Intent(this,BalenceAty.class));
                break;
            case R.id.mine_mycars:
                startActivity(new Intent(this, MyCarAty.class));
                break;
            case R.id.mine_myrecommended:
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.mine_mymessage:
                startActivity(new Intent(this,MyMessageAty.class));
                break;
        }
    }
}
