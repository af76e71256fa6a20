/*
 * Settings screen: the activity is itself the click listener for five rows, and onClick routes
 * each one by view id to password change, feedback, about, an update check or sign-out. The last
 * two go through SettingPresenter, with results handled in SignOutSuccess and
 * onCheckUpdateInfoSuccess. The version row shows the installed versionName with a V in front.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.AppUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.SettingPresenter;

/**
 * 设置：修改登录密码、意见反馈、关于我们、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter> implements View.OnClickListener {

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.account_setting, "", false, 0, null);
        ((TextView) findViewById(R.id.setting_version)).setText("V" + getVersionName());
        findViewById(R.id.setting_modify_password).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_about_us).setOnClickListener(this);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        findViewById(R.id.setting_sign_out).setOnClickListener(this);
    }

    /**
     * Returns an empty string if the package lookup throws, so the version row then reads just V.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_modify_password:
                toActivity(ModifyLoginPasswordActivity.class);
                break;
            case R.id.setting_feedback:
                toActivity(FeedBackActivity.class);
                break;
            case R.id.setting_about_us:
                // This row is the only one that needs an extra (type 1), so it builds its own
                // Intent instead of using toActivity.
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.setting_check_update:
                // The installed version code from AppUtil is passed along with the update check.
                mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this));
                break;
            case R.id.setting_sign_out:
                mPresenter.SignOut();
                break;
        }
    }

    /**
     * 已退出：回到登录页（登录页会清掉本地的登录信息），关闭其余界面
     */
    public void SignOutSuccess() {
        // The login screen is started before the others are closed, and its class name is the tag
        // passed to finishIgnoreTag.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityController.finishIgnoreTag(LoginActivity.class.getName());
    }

    /**
     * 有新版本：提示更新
     */
    public void onCheckUpdateInfoSuccess(UpdateInfoBean.DataBean data) {
        // The dialog returned by showUpdateDialog is not kept; nothing here reacts when it closes.
        AppUtil.showUpdateDialog(this, data);
    }
}
