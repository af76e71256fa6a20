/*
 * Base for activities built as a view plus a presenter: onCreate inflates the layout, binds views,
 * creates and attaches the presenter, then runs the initView and initData hooks, and onDestroy
 * undoes this in reverse. Each instance is registered with ActivityController while alive. A
 * progress dialog, created on first use, backs showLoading, and both onSucceed and onError close
 * it. Helpers find the HeadLayout title bar anywhere in the window, start activities, dial numbers
 * and check that GPS is on.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.client.apublic.widget.ProgressDialogs;

/**
 * Activity 基类。onCreate 依次：setContentView → ButterKnife.bind → 创建并绑定 Presenter → initView → initData。
 */
public abstract class BaseActivity<V, P extends BasePresenter> extends AppCompatActivity {
    protected P mPresenter;
    private ProgressDialogs mProgressDialogs;

    protected abstract P initPresenter();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the content that was just set.
        ButterKnife.bind(this);
        // The presenter is attached before initView and initData so both hooks can already use it;
        // a subclass may return null to run without one.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes away, so it is not left attached to a
        // destroyed window.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        ActivityController.removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        // A dialog cannot be shown for an activity that is finishing, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // Reused after the first call, so repeated calls show the same dialog rather than stacking
        // new ones.
        if (mProgressDialogs == null) {
            mProgressDialogs = new ProgressDialogs(this);
        }
        mProgressDialogs.showDialog();
    }

    public void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
    }

    /**
     * 设置标题栏（布局中的 HeadLayout）：标题、右侧文字（showRightText 为 true 时）和右侧图片（rightImgRes 不为 0 时），
     * 两者的点击都交给 listener。
     */
    protected void setTitle(int titleRes, String rightText, boolean showRightText, int rightImgRes, final View.OnClickListener listener) {
        // Searches the whole view tree from the decor view; when no HeadLayout exists, the title
        // goes to the activity's own title and the right-side text and image are ignored.
        HeadLayout headLayout = findHeadLayout(getWindow().getDecorView());
        if (headLayout == null) {
            setTitle(titleRes);
            return;
        }
        headLayout.setTitle(getString(titleRes));
        if (showRightText) {
            headLayout.setRightText(rightText);
            headLayout.getRightTextView().setOnClickListener(listener);
        }
        if (rightImgRes != 0) {
            headLayout.setRightImg(this, rightImgRes);
            // The image click reaches the same listener with a null view, so a listener shared
            // with the right text cannot rely on its View argument.
            headLayout.setOnRightImgClickListener(new HeadLayout.OnRightImgClickListener() {
                @Override
                public void onRightImgClick() {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            });
        }
    }

    /**
     * Depth-first search in child order; returns the first HeadLayout met, or null when the tree
     * has none.
     */
    private HeadLayout findHeadLayout(View view) {
        if (view instanceof HeadLayout) {
            return (HeadLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HeadLayout found = findHeadLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public void callMobile(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * 直接拨打（用户已在弹窗中确认）；没有拨号权限时改为打开拨号界面
     */
    public void callMobile2(String mobile) {
        // ACTION_CALL needs the CALL_PHONE permission, so without it the number is only placed in
        // the dialer for the user to call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            callMobile(mobile);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * GPS 已打开返回 true；否则提示去系统设置打开，并返回 false
     */
    public boolean checkGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        // The dialog cannot be dismissed and offers only the settings button; the method returns
        // false at once without waiting, so callers learn nothing about what the user does next.
        new AlertDialog.Builder(this)
                .setTitle("提示：")
                .setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
        return false;
    }
}
