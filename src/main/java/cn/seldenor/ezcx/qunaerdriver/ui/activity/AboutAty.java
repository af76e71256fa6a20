/*
 * Shows a web page chosen by the integer "type" extra of the launching intent. onCreate first uses
 * type to set the title and then to pick the page source: the stored customer service address, a
 * url extra, a fee page with the stored city code, a static page loaded later through GetSuccsess
 * or GetFail, or the default content page for that id. The page can call the JavaScript object
 * "yunda" to open the contact screen or to close the activity. Links open inside the same WebView,
 * page alerts become dialogs, and the back key walks the WebView history before closing.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.UmengUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.AboutPresenter;

public class AboutAty extends BaseActivity<AboutAty, AboutPresenter> {
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Only set for types 100 and 200, from the "url" extra; otherwise it stays null.
     */
    String url;
    /**
     * A missing extra leaves 0, which sets no title and loads the content page with id 0.
     */
    int type = 0;

    @Override
    protected AboutPresenter initPresenter() {
        return new AboutPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before webview is used below, since the field stays null until then.
        ButterKnife.bind(this);
        //过渡动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        // Types not listed below, such as 0 or 23, get no setTitle call but still load a page.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle(R.string.about_us, "", false, 0, null);
        } else if (type == 2) {
            // Only type 2 gets a share button; it shares the content page for id 2.
            setTitle(R.string.the_driver_recruitment, "", false, R.mipmap.share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.sharePlane3(AboutAty.this, "推荐分享有奖", "推荐朋友注册成为Quickride司机得奖励", "https://app.carservice.example/api/content/app/page?id=" + type);
                }
            });
        } else if (type == 3) {
            setTitle(R.string.mine_center_my_person, "", false, 0, null);
        } else if (type == 4) {
            setTitle(R.string.mine_center_passenger_agreement, "", false, 0, null);
        } else if (type == 5) {
            setTitle(R.string.regular_members, "", false, 0, null);
        } else if (type == 6) {
            setTitle(R.string.online_customer_service, "", false, 0, null);
        } else if (type == 7) {
            setTitle(R.string.complaint, "", false, 0, null);
        } else if (type == 8) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 9) {
            setTitle(R.string.the_regular_of_cancel, "", false, 0, null);
        } else if (type == 10) {
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 11) {
            setTitle(R.string.setting_route_safety, "", false, 0, null);
        } else if (type == 12) { //拼车说明手册
            setTitle(R.string.ridesharing_user_guide, "", false, 0, null);
        } else if (type == 13) { //快车说明手册
            setTitle(R.string.expressbus_user_guide, "", false, 0, null);
        } else if (type == 14) { //快运说明手册
            setTitle(R.string.expressage_user_guide, "", false, 0, null);
        } else if (type == 15) { //包车说明手册
            setTitle(R.string.carrental_user_guide, "", false, 0, null);
        } else if (type == 16) { //APP隐私协议
            setTitle(R.string.app_protocol, "", false, 0, null);
        } else if (type == 17) { //拼车协议
            setTitle(R.string.ridesharing_protocol, "", false, 0, null);
        } else if (type == 18) { //快车协议
            setTitle(R.string.expressbus_protocol, "", false, 0, null);
        } else if (type == 19) { //包车协议
            setTitle(R.string.carrental_protocol, "", false, 0, null);
        } else if (type == 20) { //快运协议
            setTitle(R.string.expressage_protocol, "", false, 0, null);
        } else if (type == 21) {
            setTitle(R.string.contract_us, "", false, 0, null);
        } else if (type == 22) {
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 24) {
            setTitle(R.string.driver_mien, "", false, 0, null);
        } else if (type == 26) {
            setTitle(R.string.or_by_agreement, "", false, 0, null);
        } else if (type == 28) {
            setTitle(R.string.the_raise_of_level_rule, "", false, 0, null);
        } else if (type == 100 || type == 200) {
            setTitle(R.string.ride_slideshow, "", false, 0, null);
            url = getIntent().getStringExtra("url");
        } else if (type == 25) {
            setTitle(R.string.withdraw_rule, "", false, 0, null);
        } else if (type == 30) {
            setTitle(R.string.expree_calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 37) {
            setTitle(R.string.sp_calculation_rules_of_construction_cost, "", false, 0, null);
        } else if (type == 38) {
            setTitle(R.string.sub_calculation_rules_of_construction_cost, "", false, 0, null);
        }
        // JavaScript is enabled for the page and the bridge, local file access is disabled, and
        // zoom controls are turned on.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new webViewClient());
        // Pages reach the bridge as window.yunda; only its methods marked @JavascriptInterface can
        // be called.
        webview.addJavascriptInterface(new yunda(), "yunda");
        // Each type is loaded by one branch only; types 30, 37 and 38 load nothing here and
        // instead pass a service name to the presenter.
        if (type == 6) {
            // The stored customer service address defaults to an empty string when nothing was
            // saved.
            webview.loadUrl((String) SPUtils.get(this, "customer_service_site", ""));
        } else if (type == 100 || type == 200) {
            webview.loadUrl(url);
        } else if (type == 10) {
            // Appends the stored city code, or an empty value when none is saved; for example,
            // type 10 with code 100 requests id=10&city_code=100.
            webview.loadUrl("https://app.carservice.example/api/content/app/page?id=" + type + "&city_code=" + SPUtils.get(this, "citycode", ""));
        } else if (type == 30) {
            mPresenter.ValuationStatic("express");
        } else if (type == 37) {
            mPresenter.ValuationStatic("tailoredTaxi");
        } else if (type == 38) {
            mPresenter.ValuationStatic("designatedDriver");
        } else {
            webview.loadUrl("https://app.carservice.example/api/content/app/page?id=" + type);
        }
        webview.setWebChromeClient(new MywebChromeClient());
    }

    //处理返回键的监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键,且当前WebView页面有上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        // Keys other than back go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back with no page history closes the activity; returning false reports the key as not
        // handled.
        finish();
        return false;
    }

    /**
     * Builds the static page name from the file name plus the stored city code; for example,
     * "express" with code 100 gives static_html/express100.html.
     */
    public void GetSuccsess(String file_name) {
        webview.loadUrl("https://app.carservice.example/public/web/static_html/" + file_name + SPUtils.get(this, "citycode", "") + ".html");
    }

    public void GetFail(String file_name) {
        // Loads the static page named without any city code.
        webview.loadUrl("https://app.carservice.example/public/web/static_html/" + file_name + ".html");
    }

    @Override
    public void initView() {

    }

    /**
     * Shows page alerts as a dialog titled with the app name instead of the WebView default.
     */
    class MywebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
            // The dialog cannot be dismissed except through ok, so the waiting page script resumes
            // only when ok calls result.confirm.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Returning true tells the WebView the alert has been handled here.
            return true;
        }
    }


    /**
     * jump opens the contact customer screen, and back closes this activity.
     */
    private class yunda {
        @JavascriptInterface
        public void jump() {
            Intent intent = new Intent(AboutAty.this, ContactCustomerAty.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void back() {
            finish();
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
