/*
 * Builds date or date-time wheels from one Type and turns the wheel values into a Calendar on
 * confirm. YEAR_MONTH_DAY has year, month and day wheels. MONTH_DAY_HOUR_MIN has no year wheel,
 * keeps the year of the last setTime in fixedYear, and adds hour and minute wheels. Changing the
 * year or month calls updateDays, which caps the day wheel at that month's length. The wheels
 * start at the current time.
 */
package cn.seldenor.ezcx.thirdlibrary.pickview;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器。YEAR_MONTH_DAY：年、月、日；MONTH_DAY_HOUR_MIN：月、日、时、分（年份取 setTime 给的时间的年份）。
 * 确定时把所选时间（秒为 0）交给 OnTimeSelectListener。
 */
public class TimePickerView extends BasePickerView {
    /**
     * Inclusive range of the year wheel. A setTime year outside it is clamped by NumberPicker.
     */
    public static final int START_YEAR = 1950;
    public static final int END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date) throws ParseException;
    }

    private final Type type;
    /**
     * Null unless the type is YEAR_MONTH_DAY. hour and minute are null unless the type is
     * MONTH_DAY_HOUR_MIN, so code touching them checks for null or the type first.
     */
    private NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    /**
     * Year used when there is no year wheel. It is refreshed by every setTime call.
     */
    private int fixedYear;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        if (type == Type.YEAR_MONTH_DAY) {
            year = addWheel(START_YEAR, END_YEAR, "年");
            year.setOnValueChangedListener(dayRange);
        }
        month = addWheel(1, 12, "月");
        month.setOnValueChangedListener(dayRange);
        day = addWheel(1, 31, "日");
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            hour = addWheel(0, 23, "时");
            minute = addWheel(0, 59, "分");
        }
        // Sets the starting values. The change listeners are already attached, and updateDays
        // sizes the day wheel for the current month.
        setTime(new Date(), 0);
    }

    /**
     * 滚轮转到 date。第二个参数调用处给 1 或 3，看不出用意，这里不用。
     */
    public void setTime(Date date, int mode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        fixedYear = calendar.get(Calendar.YEAR);
        if (year != null) {
            year.setValue(fixedYear);
        }
        // Calendar months count from 0, while the wheel counts from 1.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // Resizes the day wheel before setting the day. For example, moving from April to a 31st:
        // the cap rises from 30 to 31 first, so the 31st is not clamped.
        updateDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        if (hour != null) {
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : new NumberPicker[]{year, month, day, hour, minute}) {
            if (wheel != null) {
                wheel.setWrapSelectorWheel(cyclic);
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Returns a Calendar at the first day of the selected year and month, with all other fields
     * cleared. Day 1 exists in every month, so nothing rolls over here.
     */
    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year != null ? year.getValue() : fixedYear, month.getValue() - 1, 1);
        return calendar;
    }

    /**
     * 日的滚轮只到所选年月的最后一天
     */
    private void updateDays() {
        // Example: a leap-year February gives 29, and other Februaries give 28. If the current day
        // is above the new maximum, NumberPicker lowers it.
        day.setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit() {
        Calendar calendar = selected();
        // The day wheel's maximum already matches this month, so the date cannot spill into the
        // next one. Seconds and milliseconds stay 0 because of clear().
        calendar.set(Calendar.DAY_OF_MONTH, day.getValue());
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            calendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
            calendar.set(Calendar.MINUTE, minute.getValue());
        }
        if (timeSelectListener != null) {
            try {
                timeSelectListener.onTimeSelect(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
