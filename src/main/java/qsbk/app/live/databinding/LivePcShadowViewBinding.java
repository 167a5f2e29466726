/*
 * Inflates the live_pc_shadow_view layout and exposes its single LinearLayout root. Both inflate
 * overloads end in bind. bind uses the root view itself as shadowView, so rootView and shadowView
 * always hold the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;

public final class LivePcShadowViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout shadowView;

    private LivePcShadowViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shadowView) {
        this.rootView = rootView;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivePcShadowViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LivePcShadowViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params of parent's
        // type, and the root is added by hand only when attachToParent is true, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.live_pc_shadow_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LivePcShadowViewBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");

        // No child lookup is done because the root is the only bound view, and a root that is not
        // a LinearLayout fails here with ClassCastException.
        LinearLayout view = (LinearLayout) rootView;

        return new LivePcShadowViewBinding((LinearLayout) rootView, view);
    }
}
