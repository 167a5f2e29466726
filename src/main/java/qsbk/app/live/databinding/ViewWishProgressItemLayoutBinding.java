/*
 * Binds four views of view_wish_progress_item_layout: a gift image, a progress bar and two text
 * views. inflate puts the layout into a required parent and binds against that parent. bind checks
 * the IDs in field order and builds the object only when all four are found.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.live.R;

public final class ViewWishProgressItemLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final SimpleDraweeView ivWishProgressGift;

    /**
     * ViewIxlaVexViewBinding also looks up pb_wish_progress and tv_wish_progress_desc. Each
     * binding searches only the tree it is handed, so the two can pick up each other's views only
     * if both layouts share one parent.
     */
    @NonNull
    public final ProgressBar pbWishProgress;

    @NonNull
    public final TextView tvWishProgressDesc;

    @NonNull
    public final TextView tvWishProgressLabel;

    private ViewWishProgressItemLayoutBinding(@NonNull View rootView,
            @NonNull SimpleDraweeView ivWishProgressGift, @NonNull ProgressBar pbWishProgress,
            @NonNull TextView tvWishProgressDesc, @NonNull TextView tvWishProgressLabel) {
        this.rootView = rootView;
        this.ivWishProgressGift = ivWishProgressGift;
        this.pbWishProgress = pbWishProgress;
        this.tvWishProgressDesc = tvWishProgressDesc;
        this.tvWishProgressLabel = tvWishProgressLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishProgressItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the views to the non-null parent. The returned view is
        // ignored because bind works from parent.
        inflater.inflate(R.layout.view_wish_progress_item_layout, parent);
        // getRoot therefore returns parent, and any views added to parent before this call are
        // searched first.
        return bind(parent);
    }

    @NonNull
    public static ViewWishProgressItemLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.iv_wish_progress_gift;
            SimpleDraweeView ivWishProgressGift = ViewBindings.findChildViewById(rootView, id);
            if (ivWishProgressGift == null) {
                break missingId;
            }

            // A view of another class under this ID throws ClassCastException at this assignment;
            // it does not reach the break.
            id = R.id.pb_wish_progress;
            ProgressBar pbWishProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbWishProgress == null) {
                break missingId;
            }

            id = R.id.tv_wish_progress_desc;
            TextView tvWishProgressDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWishProgressDesc == null) {
                break missingId;
            }

            id = R.id.tv_wish_progress_label;
            TextView tvWishProgressLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWishProgressLabel == null) {
                break missingId;
            }

            return new ViewWishProgressItemLayoutBinding(rootView, ivWishProgressGift,
                    pbWishProgress, tvWishProgressDesc, tvWishProgressLabel);
        }
        // Example: if tv_wish_progress_label is absent, the first three lookups pass and the
        // fourth breaks with id set to it, so its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
