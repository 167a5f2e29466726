// Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview.view.OptionsPickerView): a bottom dialog with one wheel, or two linked wheels, a title and cancel/confirm buttons; confirm reports the chosen positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final Dialog dialog;
    private final WheelView wheel1, wheel2;
    private List<List<T>> items2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        // This stub always shows the picker in a Dialog; by default the library adds the picker to
        // the activity's decor view instead.
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        int pad = (int) (b.context.getResources().getDisplayMetrics().density * 12);

        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(b.context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(b.cancelText, b.cancelColor, pad);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(b.submitText, b.submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(b.context);
        wheels.setGravity(Gravity.CENTER);
        wheel1 = wheel();
        wheel2 = wheel();
        wheel2.setVisibility(View.GONE);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        dialog.setContentView(root);

        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (items2 != null) {
                wheel2.setValue(0);
                wheel2.setItems(newVal < items2.size() ? items2.get(newVal) : null, b.labels[1]);
            }
            // The third position is always 0, because this stub has only two wheels, while the
            // library reports a third linked wheel.
            if (b.changeListener != null) b.changeListener.onOptionsSelectChanged(newVal, option2(), 0);
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (b.changeListener != null) b.changeListener.onOptionsSelectChanged(wheel1.getValue(), newVal, 0);
        });
        cancel.setOnClickListener(v -> {
            if (b.cancelListener != null) b.cancelListener.onClick(v);
            dialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (b.selectListener != null) b.selectListener.onOptionsSelect(wheel1.getValue(), option2(), 0, v);
        });
    }

    private TextView button(String text, int color, int pad) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(b.subCalSize);
        t.setPadding(pad * 2, pad, pad * 2, pad);
        return t;
    }

    private WheelView wheel() {
        WheelView w = new WheelView(b.context);
        // The centre text colour and the text size are applied only from API 29 up here, while the
        // library applies them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            w.setTextColor(b.textColorCenter);
            w.setTextSize(b.contentTextSize * b.context.getResources().getDisplayMetrics().scaledDensity);
        }
        return w;
    }

    private int option2() {
        return items2 == null ? 0 : wheel2.getValue();
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        items2 = options2;
        wheel1.setItems(options1, b.labels[0]);
        wheel1.setValue(Math.max(0, Math.min(b.option1, wheel1.getMaxValue())));
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        if (options2 != null) {
            int i = wheel1.getValue();
            wheel2.setItems(i < options2.size() ? options2.get(i) : null, b.labels[1]);
            wheel2.setValue(Math.max(0, Math.min(b.option2, wheel2.getMaxValue())));
        }
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(b.bgColor));
            // Only the alpha byte of the outside colour is used, as a dim amount: 0x60 gives 96 /
            // 255, about 0.38, and the colour itself is dropped.
            window.setDimAmount(((b.outSideColor >>> 24) & 0xFF) / 255f);
        }
        dialog.show();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismissImmediately() {
        dialog.dismiss();
    }
}
