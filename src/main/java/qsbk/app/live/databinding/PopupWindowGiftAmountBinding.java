/*
 * Binds the gift-amount popup layout: a FrameLayout root containing one RecyclerView for send
 * counts. Callers inflate through either overload, which passes the inflated root to bind. bind
 * checks that the RecyclerView exists and casts the root to FrameLayout, so both fields are
 * non-null in any returned binding.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class PopupWindowGiftAmountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvGiftBoxSendCount;

    private PopupWindowGiftAmountBinding(@NonNull FrameLayout root, @NonNull RecyclerView rvGiftBoxSendCount) {
        this.rootView = root;
        this.rvGiftBoxSendCount = rvGiftBoxSendCount;
    }

    @NonNull
    public static PopupWindowGiftAmountBinding bind(@NonNull View root) {
        int id = R.id.rv_gift_box_send_count;
        RecyclerView rvGiftBoxSendCount = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (rvGiftBoxSendCount != null) {
            return new PopupWindowGiftAmountBinding((FrameLayout) root, rvGiftBoxSendCount);
        }
        // Reached only when the RecyclerView lookup returned null; getResourceName turns the
        // integer id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupWindowGiftAmountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupWindowGiftAmountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params here; when attachToParent
        // is true, parent must be non-null because the view is added to it afterwards.
        View root = inflater.inflate(R.layout.popup_window_gift_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
