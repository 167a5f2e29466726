/*
 * Wraps the empty-state gift-rank item layout, whose FrameLayout root has no child views bound, so
 * the binding carries only that root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class LiveGiftrankItemEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LiveGiftrankItemEmptyBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGiftrankItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGiftrankItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens below when asked, and a null
        // parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.live_giftrank_item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveGiftrankItemEmptyBinding bind(@NonNull View rootView) {
        // Explicit null guard: a null root fails here with the message rootView instead of later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookups are made. A root that is not a FrameLayout throws ClassCastException.
        return new LiveGiftrankItemEmptyBinding((FrameLayout) rootView);
    }
}
