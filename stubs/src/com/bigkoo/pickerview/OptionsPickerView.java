/*
 * Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView), which no registry
 * serves. Only what the app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A picker of options shown along the bottom of the screen: a first wheel and, when given, a
 * second wheel whose options depend on the first (linked) or stay fixed. 确定 hands the chosen
 * indexes to the OnOptionsSelectListener; the third index is always 0.
 */
public class OptionsPickerView<T> extends BasePickerView {

    /**
     * Receives the indexes chosen with 确定.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private ArrayList<T> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String title;
    private boolean cyclic1;
    private boolean cyclic2;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    /**
     * @param linkage whether the second wheel shows the list at the first wheel's index (else
     *                always the first list)
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    /**
     * The indexes selected when the picker opens.
     */
    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker on the options last set or chosen.
     */
    public void show() {
        final NumberPicker[] wheels = new NumberPicker[2];
        dialog = new PickerDialog(context, title, cancelable, new Runnable() {
            @Override
            public void run() {
                selected1 = wheels[0].getValue();
                selected2 = wheels[1] == null ? 0 : wheels[1].getValue();
                if (listener != null) {
                    listener.onOptionsSelect(selected1, selected2, 0);
                }
            }
        });
        final NumberPicker first = dialog.addWheel(cyclic1);
        wheels[0] = first;
        PickerDialog.setLabels(first, labels(options1Items), selected1, cyclic1);
        if (options2Items != null && !options2Items.isEmpty()) {
            final NumberPicker second = dialog.addWheel(cyclic2);
            wheels[1] = second;
            PickerDialog.setLabels(second, labels(secondList(first.getValue())), selected2, cyclic2);
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linkage) {
                        PickerDialog.setLabels(second, labels(secondList(newVal)), 0, cyclic2);
                    }
                }
            });
        }
        dialog.show();
    }

    private ArrayList<T> secondList(int index) {
        int i = linkage ? index : 0;
        if (options2Items == null || i < 0 || i >= options2Items.size() || options2Items.get(i) == null) {
            return new ArrayList<>();
        }
        return options2Items.get(i);
    }

    private static String[] labels(ArrayList<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
