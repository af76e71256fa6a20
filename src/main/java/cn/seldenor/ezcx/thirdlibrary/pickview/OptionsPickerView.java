/*
 * Single-column picker over a list of strings, where the wheel's value is the row index. setPicker
 * resizes the wheel to fit the list. On confirm, the chosen index goes to the listener as its
 * first argument, with 0 for the other two.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 单列条件选择器：setPicker 给出各行文字，确定时把所选行号交给 OnOptionsSelectListener（后两列固定为 0）。
 */
public class OptionsPickerView extends BasePickerView {
    private final NumberPicker options1;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        // Starts with the single row 0 until setPicker supplies items.
        options1 = addWheel(0, 0, null);
    }

    public void setPicker(ArrayList<String> optionsItems) {
        // Labels are cleared before the range changes and set only after it, so the label array
        // and the range never disagree in between. For example, 5 items give the range 0..4 and
        // five labels.
        options1.setDisplayedValues(null);
        options1.setMinValue(0);
        // An empty list still keeps the range 0..0, with no labels.
        options1.setMaxValue(Math.max(0, optionsItems.size() - 1));
        options1.setDisplayedValues(optionsItems.isEmpty() ? null : optionsItems.toArray(new String[0]));
    }

    /**
     * 滚到头后是否从另一头接着滚
     */
    public void setCyclic(boolean cyclic) {
        options1.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        // Takes a row index. NumberPicker clamps an out-of-range value, or wraps it when wrapping
        // is on.
        options1.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(options1.getValue(), 0, 0);
        }
    }
}
