/*
 * Draws a vertical strip of letters, each taking an equal share of the view height, and turns a
 * touch position into one of those letters. onTouchEvent maps the finger's y to a slot index,
 * stores it in choose, notifies the listener once per change and invalidates. onDraw then reads
 * choose to pick the highlight colour. Lifting or cancelling the touch clears choose and the
 * background tint.
 */
package cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧的字母索引条：字母自上而下平分高度，手指按下或滑到某个字母时通知 OnTouchLetterChangedListener。
 */
public class LetterView extends View {
    /**
     * Default labels. setB replaces the whole array, and both drawing and hit testing divide the
     * height by its length. With an empty array nothing is drawn and no touch is reported.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTouchLetterChangedListener listener;
    /**
     * Index of the highlighted letter, or -1 while no finger is on the strip.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setB(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 520 px with 26 letters gives each letter a 20 px slot.
        float slot = (float) getHeight() / letters.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#40a9b6") : Color.parseColor("#656a73"));
            // Centres the text vertically in slot i by taking the slot middle minus half of
            // (ascent + descent); ascent is negative, so this pushes the baseline down. With slot
            // 20 and i = 2, the middle is at 50.
            float y = slot * i + slot / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same proportion as drawing. For example, y = 55 on a height of 520 with 26
        // letters gives 55 / 520 * 26 = 2.75, which truncates to 2 ("C"). Positions past the
        // bottom give indexes of at least length, which the check below skips.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                // The listener fires only when the slot changes, so sliding within one letter does
                // not repeat the callback.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.touchLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
            // Any other action, such as up or cancel, ends the selection and redraws every letter
            // in the normal colour.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
        }
        // Consumes every event, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
