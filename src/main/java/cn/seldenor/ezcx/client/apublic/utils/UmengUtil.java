/*
 * Static helpers wrap the Umeng social SDK to share a web link or plain text and to grant or
 * revoke third-party authorization. The share methods build a UMWeb card from a link, title, app
 * icon thumbnail and description. They then either send it straight to one platform with share()
 * or open the SDK's platform picker with open(), limited to the listed SHARE_MEDIA values. Each
 * share or auth request gets a fresh listener that holds the calling Activity only weakly, so
 * result toasts appear only while that screen still exists. The auth methods store the caller's
 * AccreditSuccessListener in one static field that the auth listener reads on success, so the most
 * recent caller's listener receives the result.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.common.listener.AccreditSuccessListener;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UmengUtil {
    /**
     * Shared by every auth request: auth and deleteauth set it, and MyUMAuthListeren.onComplete
     * reads it, so a later call replaces the listener of an earlier request that has not finished
     * yet.
     */
    static AccreditSuccessListener mListener;

    /**
     * 分享，可选择平台
     * @param activity
     * @param description
     */
    public static void share(Activity activity, SHARE_MEDIA share_media, String title, String description,
                             String jumpurl) {
        UMWeb web = new UMWeb(jumpurl);//跳转地址，不要null
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(description);//描述
        // share() goes directly to the given share_media with no picker, unlike the sharePlane
        // variants, which call open().
        new ShareAction(activity)
                .setPlatform(share_media)//传入平台
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity))//回调监听器
                .share();
    }
    /**
     * Sends plain text rather than a link card: the title, two spaces, then the description
     * immediately followed by jumpurl with no separator between them.
     */
    public static void share4(Activity activity, SHARE_MEDIA share_media, String title, String description,
                             String jumpurl) {
        new ShareAction(activity).setPlatform(share_media).withText(title+"  "+description+jumpurl).setCallback(new MyUMShareListeren(activity)).share();
    }

    /**
     * 出租车分享
     * @param activity
     */
    public static void sharePlane(Activity activity) {
        // Delegates to the four-argument sharePlane with a fixed title, description and invitation
        // link, so every call shows the same card.
        sharePlane(activity,  "示例出行乘客", "点击下载示例出行乘客端", "http://api.app.example/web/share-invitation/");
    }

    /**
     * 分享，现时是调用平台分享界面
     * @param activity
     * @param title
     * @param description
     */
    public static void sharePlane(Activity activity, String title, String description, String jumpurl) {
        UMWeb web = new UMWeb(jumpurl);//跳转地址，不要null
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(description);//描述
        // open() shows the SDK's panel limited to the two WEIXIN targets from setDisplayList, and
        // the platform the user picks reports back through the same share listener.
        new ShareAction(activity)
                .setDisplayList(//显示平台
                        SHARE_MEDIA.WEIXIN,//微信
                        SHARE_MEDIA.WEIXIN_CIRCLE)//微信朋友圈
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity))//回调监听器
                .open();
    }
    /**
     * Builds the same card and the same two-target picker as sharePlane(Activity, String, String,
     * String).
     */
    public static void sharePlane3(Activity activity, String title, String description, String jumpurl) {
        UMWeb web = new UMWeb(jumpurl);//跳转地址，不要null
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(description);//描述
        new ShareAction(activity)
                .setDisplayList(//显示平台
                        SHARE_MEDIA.WEIXIN,//微信
                        SHARE_MEDIA.WEIXIN_CIRCLE)//微信朋友圈
                .withMedia(web).setCallback(new MyUMShareListeren(activity))//回调监听器
                .open();
    }
    /**
     * Same card as sharePlane, but the picker also offers SMS and QQ, four targets in all.
     */
    public static void sharePlane2(Activity activity, String title, String description, String jumpurl) {
        UMWeb web = new UMWeb(jumpurl);//跳转地址，不要null
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(description);//描述
        new ShareAction(activity)
                .setDisplayList(//显示平台
                        SHARE_MEDIA.WEIXIN,//微信
                        SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
                        SHARE_MEDIA.SMS,//短信,
                        SHARE_MEDIA.QQ)//QQ
                .withMedia(web).setCallback(new MyUMShareListeren(activity))//回调监听器
                .open();
    }

    /**
     * 授权
     * @param activity
     * @param share_media
     * @param listener
     */
    public static void auth(Activity activity,SHARE_MEDIA share_media, AccreditSuccessListener listener) {
        // Stored before the request starts because onComplete reads this static field rather than
        // a value captured inside the listener.
        mListener = listener;
        UMShareAPI mShareAPI = UMShareAPI.get( activity );
        // doOauthVerify reports through MyUMAuthListeren: success passes the returned map to
        // mListener, while error and cancel only show a toast.
        mShareAPI.doOauthVerify(activity, share_media, new MyUMAuthListeren(activity));
    }

    /**
     * 取消授权
     * @param activity
     * @param share_media
     */
    public static void deleteauth(Activity activity, SHARE_MEDIA share_media, AccreditSuccessListener listener) {
        // Uses the same listener hand-off as auth, so a successful revoke also arrives through
        // accreditSuccess with the SDK's map.
        mListener = listener;
        UMShareAPI mShareAPI = UMShareAPI.get( activity );
        mShareAPI.deleteOauth(activity, share_media, new MyUMAuthListeren(activity));
    }

    /** Shows text on the screen the callback was for, unless that screen is gone. */
    private static void toast(WeakReference<Activity> reference, String text) {
        Activity activity = reference.get();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns SDK auth results into a call on the shared static listener or into a toast, with one
     * instance per request.
     */
    private static class MyUMAuthListeren implements UMAuthListener {
        /**
         * A weak reference keeps a pending callback from holding a closed Activity in memory. Once
         * that Activity is collected, reference.get() returns null and no toast is shown.
         */
        private WeakReference<Activity> reference;

        public MyUMAuthListeren(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Forwards the platform's result map unchanged to whichever listener was stored last.
            mListener.accreditSuccess(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The toast is shown first; the stack trace and log line appear only when the SDK
            // supplies a throwable.
            toast(reference, "授权失败");
            if (throwable != null) {
                throwable.printStackTrace();
                Log.e("throw", "throw: " + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            toast(reference, "授权取消");
        }
    }

    /**
     * Turns share results into toasts and, like the auth listener, holds the Activity only weakly.
     */
    private static class MyUMShareListeren implements UMShareListener {
        private WeakReference<Activity> reference;

        public MyUMShareListeren(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media.equals(SHARE_MEDIA.SMS)) {
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // onResult is the success path of a share.
            toast(reference, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            toast(reference, "分享失败");
            if (throwable != null) {
                throwable.printStackTrace();
                Log.e("throw", "throw: " + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            toast(reference, "分享取消");
        }
    }
}
