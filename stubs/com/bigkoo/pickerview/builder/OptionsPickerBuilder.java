// Stand-in for Android-PickerView's options builder (com.bigkoo.pickerview.builder.OptionsPickerBuilder): collects the settings the picker dialog uses (title, buttons, colours, labels, initial selection, listeners); purely cosmetic wheel settings are accepted and not applied.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;
    public View.OnClickListener cancelListener;
    public String title = "", submitText = "OK", cancelText = "Cancel";
    public String[] labels = {"", "", ""};
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleColor = 0xFF000000;
    public int bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5, outSideColor = 0x60000000, textColorCenter = 0xFF2A2A2A;
    public int contentTextSize = 18, subCalSize = 17;
    public int option1, option2;
    public boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int color) {
        outSideColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /**
     * The colour is ignored here, while Android-PickerView uses it for the items above and below
     * the centre row.
     */
    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int sp) {
        subCalSize = sp;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public OptionsPickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** The picker is shown as a dialog, so the decor view is not needed. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    /**
     * Ignored in this stub, while the library shifts the text of each wheel sideways by these
     * offsets.
     */
    public OptionsPickerBuilder setTextXOffset(int firstOffset, int secondOffset, int thirdOffset) {
        return this;
    }

    /**
     * Ignored here, while the library draws the divider lines around the centre row in this
     * colour.
     */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) {
        return this;
    }

    /**
     * Ignored here, while the library, when this is true, shows the labels only beside the centre
     * item.
     */
    public OptionsPickerBuilder isCenterLabel(boolean center) {
        return this;
    }

    /**
     * Ignored here, while the library uses this to choose whether the later wheels go back to
     * their first item when an earlier wheel changes.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    /** Every caller picks from text options. */
    public OptionsPickerView<String> build() {
        return new OptionsPickerView<>(this);
    }
}
