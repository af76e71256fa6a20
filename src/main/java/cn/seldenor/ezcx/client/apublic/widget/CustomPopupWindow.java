/*
 * A full-width popup over an activity. The setters store the layout id, height and gravity,
 * create() applies them, and show() places the popup on the decor view.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满屏宽的弹窗：setPopLayoutId → (setPopHeight / setPopGravity) → create，然后 show / dismiss。
 * 默认高度为内容高度，默认显示在屏幕底部。
 */
public class CustomPopupWindow extends PopupWindow {
    private final Activity mActivity;
    private int mLayoutId;
    private int mPopHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.BOTTOM;

    public CustomPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public CustomPopupWindow setPopLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CustomPopupWindow setPopHeight(int height) {
        mPopHeight = height;
        return this;
    }

    public CustomPopupWindow setPopGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public CustomPopupWindow create() {
        // Inflating with no root ignores the layout's own root layout params, so size comes only
        // from setWidth and setHeight.
        setContentView(LayoutInflater.from(mActivity).inflate(mLayoutId, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mPopHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable, so a tap outside or the back key dismisses it. The
        // transparent background lets the layout draw its own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public void show() {
        // Does not show on a finishing activity, and never shows the same popup twice.
        if (mActivity.isFinishing() || isShowing()) {
            return;
        }
        showAtLocation(mActivity.getWindow().getDecorView(), mGravity, 0, 0);
    }
}
