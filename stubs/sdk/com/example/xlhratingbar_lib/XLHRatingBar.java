// Stand-in for the XLHRatingBar library: a row of five stars; tapping the n-th selects n stars
// (tapping the last selected star again takes it away, so 0 can be reported) and tells the
// listener. The layout's android:rating sets how many are selected at first.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int COUNT = 5;
    private static final int COLOR_SELECTED = Color.rgb(0xFF, 0xB4, 0x00);
    private static final int COLOR_UNSELECTED = Color.rgb(0xCC, 0xCC, 0xCC);

    private int countSelected;
    private OnRatingChangeListener listener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            // Stars are coloured text characters here, while the library draws each star from a
            // drawable.
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count == countSelected ? count - 1 : count);
                    if (listener != null) {
                        listener.onChange(countSelected);
                    }
                }
            });
            addView(star);
        }
        countSelected = attrs == null ? 0
                : (int) attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "rating", 0);
        show();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(COUNT, countSelected));
        show();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            star.setTextColor(i < countSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
            star.setSelected(i < countSelected);
        }
    }
}
