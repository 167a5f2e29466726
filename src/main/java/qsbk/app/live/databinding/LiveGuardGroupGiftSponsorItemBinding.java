/*
 * Wraps the inflated sponsor-item layout, whose only view is a SimpleDraweeView acting as both the
 * root and the exposed ivImage field. Both inflate overloads end in bind, which casts that root
 * and builds the holder, so getRoot() and ivImage return the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGuardGroupGiftSponsorItemBinding implements ViewBinding {
    @NonNull
    private final SimpleDraweeView rootView;

    @NonNull
    public final SimpleDraweeView ivImage;

    private LiveGuardGroupGiftSponsorItemBinding(@NonNull SimpleDraweeView rootView, @NonNull SimpleDraweeView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public SimpleDraweeView getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardGroupGiftSponsorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardGroupGiftSponsorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params without adding it; the addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_guard_group_gift_sponsor_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardGroupGiftSponsorItemBinding bind(@NonNull View rootView) {
        // Casting null does not throw, so without this check a null root would produce a holder
        // whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the image view
        SimpleDraweeView ivImage = (SimpleDraweeView) rootView;

        // A layout whose root is not a SimpleDraweeView fails here with ClassCastException.
        return new LiveGuardGroupGiftSponsorItemBinding((SimpleDraweeView) rootView, ivImage);
    }
}
