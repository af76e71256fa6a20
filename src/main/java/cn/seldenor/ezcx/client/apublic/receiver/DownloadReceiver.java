/*
 * Opens the installer for a downloaded APK when the system reports that the download saved under
 * "downloadId" in SPUtils has finished. Any other download id is ignored.
 */
package cn.seldenor.ezcx.client.apublic.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.ezcx.client.apublic.utils.AppUtil;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The defaults differ on purpose: 0 for a missing extra and -1 for a missing saved id. A
        // broadcast without an id therefore cannot match an empty preference.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        long downloadId = (long) SPUtils.get(context, "downloadId", -1L);
        if (downloadId == id){
            // The saved id is removed before installing, so a repeated broadcast for the same
            // download finds no match.
            SPUtils.remove(context, "downloadId");
            //下载完成可以打开安装界面
            AppUtil.installApk(context, new File(FileUtil.getDefaultCacheDir(),"yunda.apk"));
            // The receiver unregisters itself after the single match. This requires that it was
            // registered through a Context; otherwise Android throws IllegalArgumentException.
            context.unregisterReceiver(this);
        }
    }
}
