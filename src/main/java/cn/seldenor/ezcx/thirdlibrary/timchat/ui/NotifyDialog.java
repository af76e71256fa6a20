/*
 * DialogFragment that shows a message with a single OK button. show(...) stores the text and
 * listener in fields and then shows the fragment; onCreateDialog builds the AlertDialog from those
 * fields.
 */
package cn.seldenor.ezcx.thirdlibrary.timchat.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * IM 通知对话框：一条提示和一个确定按钮，点击确定回调 listener。
 */
public class NotifyDialog extends DialogFragment {

    private String title;
    private DialogInterface.OnClickListener okListener;

    public void show(String title, FragmentManager fragmentManager, DialogInterface.OnClickListener okListener) {
        // Both fields are set before showing, because onCreateDialog reads them when the fragment
        // builds its dialog.
        this.title = title;
        this.okListener = okListener;
        show(fragmentManager, "NotifyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(title)
                .setPositiveButton(R.string.notify_dialog_ok, okListener);
        return builder.create();
    }
}
