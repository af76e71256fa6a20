package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.ConfigBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.AppUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.SplshPresenter;
import cn.seldenor.ezcx.qunaerdriver.service.GDLocationService;
import cn.seldenor.ezcx.qunaerdriver.service.RedisService;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.EasyPermissions;

/**
 * 启动页: asks for the location permission and starts the location service, fetches the config
 * and the guide image, then goes to the guide on a first run, to the main screen for a stored
 * session whose profile still loads, and to the login screen otherwise.
 */
public class SplashActivity extends BaseActivity<SplashActivity, SplshPresenter> {
    private static final int REQUEST_LOCATION = 100;
    private static final long SPLASH_DELAY = 2000;
    private String[] mPerms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ImageView ivSplash;
    /**
     * Requests ended so far: the guide image and the update check (in either order), then the profile.
     */
    private int mStep;
    private AlertDialog mUpdateDialog;
    /**
     * next() came due while the update offer was open: it runs once the offer is closed.
     */
    private boolean mNextOnUpdateClosed;

    @Override
    protected SplshPresenter initPresenter() {
        return new SplshPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        super.initData();
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            startServices();
        } else {
            ActivityCompat.requestPermissions(this, mPerms, REQUEST_LOCATION);
        }
        mPresenter.getCofig();
        mPresenter.getGuideImage();
        mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && EasyPermissions.hasPermissions(this, mPerms)) {
            startServices();
        }
    }

    private void startServices() {
        startService(new Intent(this, GDLocationService.class));
        startService(new Intent(this, RedisService.class));
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mNextOnUpdateClosed = true;
            return;
        }
        if ((Boolean) SPUtils.get(this, "isFirstRunLead", true)) {
            toActivity(LeadActivity.class);
            finish();
        } else if ((Boolean) SPUtils.get(this, "isLogin", false)) {
            mPresenter.getPersonalinformation();
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        toActivity(LoginActivity.class);
        finish();
    }

    public void onGetpersonalinformationSuccess(UserEntry.DataBean data) {
        App.setUser(data.getUser());
        toActivity(SpecialActivity.class);
        finish();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRequestEnd();
    }

    @Override
    public void onError() {
        super.onError();
        onRequestEnd();
    }

    /**
     * The guide image and update check requests end first and start the delay; a profile request
     * that ends without a 200 reply (an expired session) sends the driver to log in again.
     */
    private void onRequestEnd() {
        if (++mStep == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, SPLASH_DELAY);
        } else if (mStep > 2 && !isFinishing()) {
            toLogin();
        }
    }

    public void onGetConfig(ConfigBean.DataBean data) {
        SPUtils.put(this, "customer_service_site", data.getCustomer_service_site() == null ? "" : data.getCustomer_service_site());
        SPUtils.put(this, "accountconfig", "1".equals(data.getAutomatic_account()));
        SPUtils.put(this, "faceconfig", "1".equals(data.getFace_recognition()));
    }

    public void getGuideImage(String img) {
        Glide.with(this).load(img).into(ivSplash);
    }

    /**
     * A newer version is offered; the splash waits until the offer is closed.
     */
    public void onCheckUpdateInfoSuccess(UpdateInfoBean.DataBean data) {
        mUpdateDialog = AppUtil.showUpdateDialog(this, data);
        if (mUpdateDialog != null) {
            mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mNextOnUpdateClosed) {
                        next();
                    }
                }
            });
        }
    }
}
