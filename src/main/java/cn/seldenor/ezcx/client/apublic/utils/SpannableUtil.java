/*
 * Builds a SpannableString from text and styles every non-overlapping occurrence of each part. A
 * value of 0 means that attribute is left unchanged. Both public overloads only turn type into
 * which of colour and size to pass on to change, which resolves the colour once and then scans the
 * text.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 改变文字中部分内容的样式，每个 part 在 text 中的每一次出现都会被改变。
 */
public class SpannableUtil {
    /** 只改颜色，value 为颜色资源 id */
    private static final int TYPE_COLOR = 1;
    /** 只改大小，value 为字号（sp） */
    private static final int TYPE_SIZE = 2;
    /** 同时改颜色和大小 */
    private static final int TYPE_COLOR_SIZE = 3;

    /**
     * type 为 1 时 value 是颜色资源 id，type 为 2 时 value 是字号（sp）
     */
    public static CharSequence changePartText(Context context, int type, int value, String text, String... parts) {
        if (type == TYPE_SIZE) {
            // Any type other than 2 counts as colour here, so type 3 changes only the colour,
            // using value.
            return change(context, 0, value, text, parts);
        }
        return change(context, value, 0, text, parts);
    }

    /**
     * type 为 3：colorRes 颜色资源 id，sizeSp 字号（sp）
     */
    public static CharSequence changePartText(Context context, int type, int colorRes, int sizeSp, String text, String... parts) {
        if (type == TYPE_COLOR) {
            return change(context, colorRes, 0, text, parts);
        } else if (type == TYPE_SIZE) {
            return change(context, 0, sizeSp, text, parts);
        }
        // Types other than 1 and 2, including 3, apply both colour and size.
        return change(context, colorRes, sizeSp, text, parts);
    }

    private static CharSequence change(Context context, int colorRes, int sizeSp, String text, String... parts) {
        if (text == null) {
            // Null text gives a plain empty String, not a Spannable.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (parts == null) {
            return spannable;
        }
        // Resolving the colour once avoids a lookup for each match; resource id 0 is never looked
        // up.
        int color = colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0;
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = text.indexOf(part);
            while (start >= 0) {
                int end = start + part.length();
                if (colorRes != 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (sizeSp != 0) {
                    // true sets the size in device-independent pixels, so it scales with screen
                    // density.
                    spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching again from end skips overlaps: "aaa" with part "aa" styles only 0-2,
                // while "aaaa" styles 0-2 and 2-4.
                start = text.indexOf(part, end);
            }
        }
        return spannable;
    }
}
