/*
 * Binds three views of view_wish_label_layout: a VerticalFlipperView, a Fresco SimpleDraweeView
 * and a TextView. inflate adds the layout into the caller's parent and then binds against that
 * parent, so the binding's root is the parent itself. bind can also be called alone on any view
 * that already contains these IDs.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.core.widget.flipper.VerticalFlipperView;
import qsbk.app.live.R;

public final class ViewWishLabelLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Typed as VerticalFlipperView and filled from R.id.cl_wish_progress_container.
     */
    @NonNull
    public final VerticalFlipperView clWishProgressContainer;

    @NonNull
    public final SimpleDraweeView ivIxlaVexAnim;

    /**
     * Typed as TextView, so only TextView calls are available on it. It is filled from
     * R.id.ll_wish_make_anchor_container.
     */
    @NonNull
    public final TextView llWishMakeAnchorContainer;

    private ViewWishLabelLayoutBinding(@NonNull View rootView,
            @NonNull VerticalFlipperView clWishProgressContainer,
            @NonNull SimpleDraweeView ivIxlaVexAnim,
            @NonNull TextView llWishMakeAnchorContainer) {
        this.rootView = rootView;
        this.clWishProgressContainer = clWishProgressContainer;
        this.ivIxlaVexAnim = ivIxlaVexAnim;
        this.llWishMakeAnchorContainer = llWishMakeAnchorContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent must be non-null; a null parent fails here with the message "parent" before any
        // inflation.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_wish_label_layout, parent);
        // The lookups also scan parent's existing children. Calling inflate twice on one parent
        // therefore adds a second copy, and each field is bound to the first view found for its
        // ID.
        return bind(parent);
    }

    @NonNull
    public static ViewWishLabelLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.cl_wish_progress_container;
            VerticalFlipperView clWishProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (clWishProgressContainer == null) {
                break missingId;
            }

            id = R.id.iv_wish_gift_anim;
            SimpleDraweeView ivIxlaVexAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivIxlaVexAnim == null) {
                break missingId;
            }

            id = R.id.ll_wish_make_anchor_container;
            TextView llWishMakeAnchorContainer = ViewBindings.findChildViewById(rootView, id);
            if (llWishMakeAnchorContainer == null) {
                break missingId;
            }

            return new ViewWishLabelLayoutBinding(rootView, clWishProgressContainer, ivIxlaVexAnim,
                    llWishMakeAnchorContainer);
        }
        // Example: if only iv_wish_gift_anim is missing, the second check breaks with id set to
        // it, and the exception message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
