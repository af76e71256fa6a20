/*
 * Runs a WebSocket inside a single shared WebView that loads a local asset page, then passes the
 * socket's events back into the app. initWebView must be called first. It enables JavaScript,
 * registers the Msg bridge and loads the page, and it connects once the page has finished loading.
 * Outgoing actions are sent as javascript: URLs. The page calls back through the bridge methods,
 * which post messages and failures on EventBus, notify the listener on first success and schedule
 * reconnects. socketState and isFirstConncet are shared by these paths.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.seldenor.ezcx.client.apublic.base.BaseApplication;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;

import org.greenrobot.eventbus.EventBus;

public class OkhttpWebSocketUtil2 {

    private static OkhttpWebSocketUtil2 mInstance;

    WebView webview;
    String url = "file:///android_asset/socket.html";
    private WebSettings webSettings;
    boolean isFirstConncet = false;//第一次连接
    private int NOCONNECT = 0;//未连接
    private int CLOSECONNECT = 1;//手动关闭
    private int CONNECTSUCCESS = 2;//连接成功
    private int CONNECTFAIL = 3;//连接失败
    /**
     * Holds one of the four values above; only onclose reads it, to skip reconnecting after a
     * manual close.
     */
    private int socketState = NOCONNECT;//连接状态
    /**
     * Bound to the main looper because bridge methods are called off the UI thread, while WebView
     * calls such as loadUrl must run on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ConnectSocketListener mConnectSocketListener;

    private final String TAG = getClass().getSimpleName();


    private OkhttpWebSocketUtil2() {
    }

    public static OkhttpWebSocketUtil2 getInstance() {
        if (mInstance == null) {
            synchronized (OkhttpWebSocketUtil2.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpWebSocketUtil2();
                }
            }
        }
        return mInstance;
    }

    public OkhttpWebSocketUtil2 initWebView(WebView webView, ConnectSocketListener mConnectSocketListener) {
        this.mConnectSocketListener=mConnectSocketListener;
        isFirstConncet = true;
        webview = webView;
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new Msg(), "Msg");
        setAllowFile(url);

        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setAllowFile(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                connectSocket();
            }

        });
        webview.setWebChromeClient(new WebChromeClient());
        return this;
    }


    // 仅在加载本地socket页面时允许文件访问
    private void setAllowFile(String url) {
        // All three flags are true only for exactly the local socket page URL and false for any
        // other, for example after navigating to an http page.
        webSettings.setAllowFileAccess(url.equals(this.url));//启用或禁用WebView中的文件访问
        webSettings.setAllowUniversalAccessFromFileURLs(url.equals(this.url));//允许file URL中运行的JavaScript访问任意来源的内容
        webSettings.setAllowFileAccessFromFileURLs(url.equals(this.url));//允许file URL中运行的JavaScript访问其他file URL的内容
    }

    public void  connectSocket() {
        String wokerman_host = (String) SPUtils.get(BaseApplication.getContext(), "wokerman_host", "");
        String wokerman_port = (String) SPUtils.get(BaseApplication.getContext(), "wokerman_port", "");
        // With nothing stored, both parts are empty and the address is just ":"; host
        // "example.com" and port "8282" give "example.com:8282".
        String url = wokerman_host + ":" + wokerman_port;
        LUtil.e("这里走了吗---" + url);
        webview.loadUrl("javascript:createSocket_click('" + url + "')");
    }

    public void  sendMsg(String message) {
        Log.e(TAG+"_sendMsg", message);
        // The message is inserted without quotes, so the caller must pass a valid JavaScript
        // expression, such as a JSON object literal or a string that is already quoted.
        webview.loadUrl("javascript:send_click(" + message + ")");
    }

    /**
     * 主动关闭
     */
    public void  onClose() {
        if (webview != null) {
            webview.loadUrl("javascript:onClose_click()");
        }
    }

    // 供页面中JavaScript回调的接口
    class Msg {
        @JavascriptInterface
        public void loadMsg(String msg) {
            Log.e(TAG+"_loadMsg", msg);
            if (!TextUtils.isEmpty(msg))
                EventBus.getDefault().post(new OkhttpBean(msg));
        }

        @JavascriptInterface
        public void send(String message) {
        }

        @JavascriptInterface
        public void error() {
            LUtil.e("11111error----长连接连接失败");
            String msg="长连接连接失败";
            socketState = CONNECTFAIL;
            // The failure text goes out as the same OkhttpBean type as normal messages, so
            // subscribers can only tell them apart by content.
            EventBus.getDefault().post(new OkhttpBean(msg));
        }

        @JavascriptInterface
        public void noConnect() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LUtil.e("22222error---重新连接");
                    onClose();
                    connectSocket();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            Log.e(TAG, "手动断开了");
            socketState = CLOSECONNECT;
            isFirstConncet = true;
            // Clearing the handler cancels any reconnect still pending from onclose. Setting
            // isFirstConncet again lets the next success notify the listener.
            handler.removeCallbacksAndMessages(null);
        }


        @JavascriptInterface
        public void connectSuccess() {
            LUtil.e("33333error---连接成功");
            if (mConnectSocketListener != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first success after initWebView or a manual close notifies the
                        // listener and sets CONNECTSUCCESS; reconnects after unexpected drops do
                        // neither.
                        if (isFirstConncet) {
                            isFirstConncet=false;
                            mConnectSocketListener.connectSuccess();
                            socketState = CONNECTSUCCESS;
                        }
                    }
                });
        }

        @JavascriptInterface
        public void onclose() {
            if (socketState != CLOSECONNECT) {
                LUtil.e("55555error---断开了");
                // Unless the close came through close, a drop leads to a close and reconnect on
                // the main thread after 3000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        socketState = NOCONNECT;
                        onClose();
                        connectSocket();
                    }
                }, 3 * 1000);
            }
        }
    }

    public interface ConnectSocketListener{
        void connectSuccess();
    }
}
