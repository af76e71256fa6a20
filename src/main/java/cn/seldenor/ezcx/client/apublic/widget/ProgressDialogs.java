/*
 * Shows and hides one spinner dialog tied to the given context. The dialog is built on the first
 * showDialog call and then reused, so repeated calls never stack dialogs.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的转圈对话框。返回键可关闭，点外面不关闭。
 */
public class ProgressDialogs {
    private final Context mContext;
    private Dialog mDialog;

    public ProgressDialogs(Context context) {
        mContext = context;
    }

    public void showDialog() {
        // Only an Activity context can be finishing, and showing a dialog on one that is would
        // fail.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(mContext));
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        // Does nothing if showDialog never built the dialog or the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
