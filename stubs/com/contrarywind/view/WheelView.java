// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): a NumberPicker showing a list of labels.
package com.contrarywind.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public enum DividerType {
        FILL, WRAP
    }

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Shows the items (label appended to each); keeps the selection in range. */
    public void setItems(List<?> items, String label) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = (items.get(i) instanceof com.contrarywind.interfaces.IPickerViewData ? ((com.contrarywind.interfaces.IPickerViewData) items.get(i)).getPickerViewText() : String.valueOf(items.get(i))) + (label == null ? "" : label);
        int selected = Math.min(getValue(), names.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(Math.max(selected, 0));
        setEnabled(n > 0);
    }
}
