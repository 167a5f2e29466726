/*
 * Builds a beauty panel in code and pushes each change to an EffectCallback. The four slider
 * values, the chosen filter index and the on switch live in static fields, so they outlive the
 * fragment and are shared by every instance in the process. onDefaultClick resets them to DEFAULTS
 * and replays them through recoverState. onClose takes the nodes and the filter away without
 * losing the values, so recoverState can restore them later. Smoothing and whitening go to the
 * first node in NODES and face slimming to the second.
 */
package qsbk.app.stream.bytedance.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import app.filter.FilterItemProvider;
import app.model.FilterItem;
import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;
import qsbk.app.stream.bytedance.model.ComposerNode;

/**
 * Beauty panel: switch, smoothing, whitening, face slimming (composer nodes beauty_Android_live
 * and reshape_live), a filter row and the filter strength. Every change goes to the callback; the
 * values are kept for the process so a later panel can recover them.
 */
public class EffectFragment extends Fragment {

    public interface EffectCallback {
        void onDefaultClick();

        void onFilterSelected(File filePath);

        void onFilterValueChanged(float filterValue);

        void setEffectOn(boolean isOn);

        void updateComposeNodeIntensity(ComposerNode node);

        void updateComposeNodes(String[] nodes);
    }

    /**
     * Index 0 carries smooth and whiten, index 1 the face-slimming key; both names are always sent
     * together through updateComposeNodes.
     */
    private static final String[] NODES = {"beauty_Android_live", "reshape_live"};
    /**
     * Defaults in sValues order: smoothing 0.5, whitening 0.3, slimming 0.3, filter strength 0.8;
     * the sliders show them as 50, 30, 30 and 80.
     */
    private static final float[] DEFAULTS = {0.5f, 0.3f, 0.3f, 0.8f};

    /** smooth, whiten, reshape, filter strength; null until set once in this process. */
    private static float[] sValues;
    private static int sFilterIndex;
    private static boolean sOn = true;

    private EffectCallback mCallback;
    private ByteDanceRenderPresenter.AvailabilityChecker mChecker;
    /**
     * Read once per instance; sFilterIndex indexes this list, and an entry with an empty resource
     * is sent to the callback as a null file.
     */
    private final List<FilterItem> mFilters = new FilterItemProvider().getItems();

    public EffectFragment setCheckAvailableCallback(ByteDanceRenderPresenter.AvailabilityChecker checker) {
        mChecker = checker;
        return this;
    }

    public EffectFragment setCallback(EffectCallback callback) {
        mCallback = callback;
        return this;
    }

    public boolean hasCachedState() {
        return sValues != null;
    }

    public boolean hasEffect() {
        // Filter strength alone does not count: with all three sliders at 0 and filter index 0
        // this is false even when the switch is on.
        return sOn && sValues != null && (sValues[0] > 0 || sValues[1] > 0 || sValues[2] > 0 || sFilterIndex > 0);
    }

    /** Applies the default values (and tells the callback a default was chosen). */
    public void onDefaultClick() {
        // The clone keeps later slider writes into sValues from changing DEFAULTS.
        sValues = DEFAULTS.clone();
        sFilterIndex = 0;
        sOn = true;
        if (mCallback != null) mCallback.onDefaultClick();
        recoverState();
    }

    /** Sends the kept values to the callback again. */
    public void recoverState() {
        // Needs both a callback and values; until a panel has been built or defaults applied,
        // nothing is sent.
        if (mCallback == null || sValues == null) return;
        // Replays in a fixed order: switch, node names, the three intensities, filter file, then
        // filter strength.
        mCallback.setEffectOn(sOn);
        mCallback.updateComposeNodes(NODES);
        mCallback.updateComposeNodeIntensity(new ComposerNode(NODES[0], "smooth", sValues[0]));
        mCallback.updateComposeNodeIntensity(new ComposerNode(NODES[0], "whiten", sValues[1]));
        mCallback.updateComposeNodeIntensity(new ComposerNode(NODES[1], "Internal_Deform_Overall", sValues[2]));
        String resource = mFilters.get(sFilterIndex).resource;
        mCallback.onFilterSelected(resource.isEmpty() ? null : new File(resource));
        mCallback.onFilterValueChanged(sValues[3]);
    }

    /** Removes the beauty nodes and the filter; the kept values stay for recoverState. */
    public void onClose() {
        if (mCallback == null) return;
        // An empty array removes both nodes; sValues, sFilterIndex and sOn stay as they were.
        mCallback.updateComposeNodes(new String[0]);
        mCallback.onFilterSelected(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first build in the process starts from the defaults, so the sliders have values to
        // show.
        if (sValues == null) sValues = DEFAULTS.clone();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);
        // 12 dp in pixels: at a density of 2 this gives 24.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Switch on = new Switch(inflater.getContext());
        on.setText("美颜");
        on.setTextColor(Color.WHITE);
        on.setChecked(sOn);
        // Only the switch state is sent; the values and nodes are left alone.
        on.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            sOn = checked;
            if (mCallback != null) mCallback.setEffectOn(checked);
        });
        root.addView(on);
        String[] labels = {"磨皮", "美白", "瘦脸", "滤镜强度"};
        for (int i = 0; i < labels.length; i++) {
            addSlider(root, labels[i], i);
        }
        LinearLayout filters = new LinearLayout(inflater.getContext());
        for (int i = 0; i < mFilters.size(); i++) {
            final int index = i;
            TextView tv = new TextView(inflater.getContext());
            tv.setText(mFilters.get(i).name);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, mFilters.get(i).icon, 0, 0);
            // Highlights the filter kept in sFilterIndex, so a reopened panel shows the earlier
            // choice.
            tv.setTextColor(i == sFilterIndex ? Color.YELLOW : Color.WHITE);
            tv.setPadding(pad / 2, 0, pad / 2, 0);
            tv.setOnClickListener(v -> {
                // The checker gets 1 and may refuse the tap; then neither the index nor the
                // highlight changes.
                if (mChecker != null && !mChecker.checkAvailable(1)) return;
                sFilterIndex = index;
                // Repaints every entry, because the previous highlight is not tracked on its own.
                for (int k = 0; k < filters.getChildCount(); k++) {
                    ((TextView) filters.getChildAt(k)).setTextColor(k == index ? Color.YELLOW : Color.WHITE);
                }
                String resource = mFilters.get(index).resource;
                if (mCallback != null) {
                    mCallback.onDefaultClick();
                    mCallback.onFilterSelected(resource.isEmpty() ? null : new File(resource));
                    // The kept strength goes with the new filter so it applies at the current
                    // level.
                    mCallback.onFilterValueChanged(sValues[3]);
                }
            });
            filters.addView(tv);
        }
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(inflater.getContext());
        scroll.addView(filters);
        root.addView(scroll);
        return root;
    }

    private void addSlider(LinearLayout root, String label, int index) {
        TextView tv = new TextView(root.getContext());
        tv.setText(label);
        tv.setTextColor(Color.WHITE);
        root.addView(tv);
        SeekBar bar = new SeekBar(root.getContext());
        bar.setMax(100);
        // A value of 0.3 shows as progress 30; the cast truncates, so the bar holds whole
        // percents.
        bar.setProgress((int) (sValues[index] * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so setting the progress during build sends nothing;
                // with no callback the new value is not stored either.
                if (!fromUser || mCallback == null) return;
                float value = progress / 100f;
                sValues[index] = value;
                mCallback.onDefaultClick();
                // Index 3 is filter strength and goes through onFilterValueChanged; indexes 0 to 2
                // are composer intensities.
                if (index == 3) {
                    mCallback.onFilterValueChanged(value);
                } else {
                    String[] keys = {"smooth", "whiten", "Internal_Deform_Overall"};
                    // Slimming (index 2) lives on the second node and the others on the first:
                    // dragging whitening to 45 sends key whiten on NODES[0] with 0.45.
                    mCallback.updateComposeNodeIntensity(new ComposerNode(NODES[index == 2 ? 1 : 0], keys[index], value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
    }
}
