/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView), which no registry
 * serves. Only what the app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker shown along the bottom of the screen: year, month and day wheels. 确定 hands the
 * chosen date (with the time of day of the date that was set) to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    /**
     * The wheels shown.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * Receives the date chosen with 确定.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private int startYear = 1990;
    private int endYear = 2100;
    private final Calendar selected = Calendar.getInstance();
    private boolean cyclic = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    /**
     * The years that the year wheel offers.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
    }

    /**
     * The date selected when the picker opens; null selects now.
     */
    public void setTime(Date date) {
        selected.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker on the date last set or chosen.
     */
    public void show() {
        final NumberPicker[] wheels = new NumberPicker[3];
        dialog = new PickerDialog(context, null, cancelable, new Runnable() {
            @Override
            public void run() {
                selected.set(Calendar.SECOND, 0);
                selected.set(Calendar.MILLISECOND, 0);
                selected.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
                int lastDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
                selected.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), lastDay));
                if (listener != null) {
                    listener.onTimeSelect(selected.getTime());
                }
            }
        });
        final NumberPicker year = dialog.addWheel(cyclic);
        final NumberPicker month = dialog.addWheel(cyclic);
        final NumberPicker day = dialog.addWheel(cyclic);
        wheels[0] = year;
        wheels[1] = month;
        wheels[2] = day;

        int selectedYear = Math.max(startYear, Math.min(endYear, selected.get(Calendar.YEAR)));
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(selectedYear);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(selected.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(daysIn(selectedYear, month.getValue()));
        day.setValue(Math.min(selected.get(Calendar.DAY_OF_MONTH), day.getMaxValue()));
        year.setFormatter(suffix("年"));
        month.setFormatter(suffix("月"));
        day.setFormatter(suffix("日"));

        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int max = daysIn(year.getValue(), month.getValue());
                int value = Math.min(day.getValue(), max);
                day.setMaxValue(max);
                day.setValue(value);
            }
        };
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);
        dialog.show();
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static NumberPicker.Formatter suffix(final String unit) {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + unit;
            }
        };
    }
}
