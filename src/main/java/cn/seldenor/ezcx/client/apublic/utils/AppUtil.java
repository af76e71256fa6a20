/*
 * Handles in-app updates. showUpdateDialog compares the server's versionCode with the installed
 * one and, when the user confirms, calls downloadApk. downloadApk passes the file to the system
 * DownloadManager, stores the download id under "downloadId" through SPUtils and registers a
 * DownloadReceiver for the completion broadcast. installApk opens the system installer for a given
 * file.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.ezcx.client.apublic.receiver.DownloadReceiver;

import java.io.File;

/**
 * 应用相关操作
 */
public class AppUtil {

    /**
     * 打开系统安装界面安装 apk。7.0 起通过 FileProvider（authority 为 包名.fileprovider）提供文件。
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a context that may not be an Activity, such as the
        // Application, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 本机的 versionCode
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0, so any positive server version then shows the dialog.
            return 0;
        }
    }

    /**
     * 服务器版本比本机新时弹窗提示更新，"立即更新"开始下载；返回弹窗，不比本机新时返回 null
     */
    public static AlertDialog showUpdateDialog(final Activity activity, final UpdateInfoBean.DataBean data) {
        // Equal versions do not count as newer: server 12 against local 12 returns null, while 13
        // against 12 shows the dialog.
        if (data == null || data.getVersion_code() <= getVersionCode(activity)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(data.getContent())
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(activity, data.getUrl());
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    /**
     * 用系统下载管理把安装包下载为缓存目录下的 yunda.apk，记下 downloadId；下载完成后由 DownloadReceiver 安装
     */
    public static void downloadApk(Context context, String url) {
        File apkFile = new File(FileUtil.getDefaultCacheDir(), "yunda.apk");
        // Removes any earlier download at this fixed path before the new request writes to it.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(apkFile));
        // VISIBLE_NOTIFY_COMPLETED shows the notification while downloading and keeps it after the
        // download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        // The id is boxed as a Long and saved with putLong, so a reader must pass a Long default
        // to SPUtils.get.
        SPUtils.put(context, "downloadId", downloadId);
        // 接收者处理完会注销自己，所以在运行时注册（注册在 Application 上，界面关闭后仍能收到）
        context.getApplicationContext().registerReceiver(new DownloadReceiver(),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
