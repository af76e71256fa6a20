/*
 * Shared base for bottom-sheet pickers. The constructor inflates one layout, wires cancel and
 * confirm, and wraps the view in a bottom-aligned, full-width Dialog. Subclasses add their columns
 * with addWheel in their own constructors and read those wheels in onSubmit, which runs only from
 * the confirm button. show, dismiss and isShowing just drive the dialog.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * 从底部弹出的滚轮选择器：标题、取消、确定，中间一排滚轮（NumberPicker）。点确定时 onSubmit 交出所选，然后关闭。
 */
abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheels;
    private final TextView tvTitle;

    BasePickerView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_base, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        wheels = (LinearLayout) view.findViewById(R.id.pickerview_wheels);
        // Cancel closes the picker without calling onSubmit, so nothing is reported.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onSubmit runs, but the wheels keep their values, so
                // subclasses can still read them afterwards.
                dismiss();
                onSubmit();
            }
        });
        dialog = new Dialog(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the sheet to the bottom edge, full width and only as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 点确定时调用
     */
    protected abstract void onSubmit();

    /**
     * 加一个滚轮，label 不为空时跟在滚轮后面（如"年"）
     */
    protected NumberPicker addWheel(int min, int max, String label) {
        // Each wheel gets zero width and weight 1 below, so all wheels share the row equally.
        // Labels take only their own text width.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        // Blocks focus on the wheel's inner text field, so values cannot be typed and the soft
        // keyboard does not open.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextColor(0xFF333333);
            wheels.addView(tv);
        }
        return wheel;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 点选择器外面或返回键能否关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
