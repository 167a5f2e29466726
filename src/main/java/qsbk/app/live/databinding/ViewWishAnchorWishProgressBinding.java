/*
 * Binds the view_wish_anchor_wish_progress layout: a ConstraintLayout, a TextView and three
 * WishAvatarRankView views numbered 1 to 3. inflate attaches the layout to the caller's parent and
 * binds that parent, so the parent is the root. bind performs five lookups in a fixed order and
 * builds the binding only when every one succeeds. The first failure ends the search and throws,
 * naming that id, so a built binding always holds all five views.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.WishAvatarRankView;

/**
 * A view binding class for the layout view_wish_anchor_wish_progress.xml.
 */
public final class ViewWishAnchorWishProgressBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/cl_wish_rank_container}) */
    @NonNull
    public final ConstraintLayout clWishRankContainer;

    /** View ({@code @id/tv_wish_rank_empty}) */
    @NonNull
    public final TextView tvWishRankEmpty;

    /** View ({@code @id/wish_rank_view1}) */
    @NonNull
    public final WishAvatarRankView wishRankView1;

    /** View ({@code @id/wish_rank_view2}) */
    @NonNull
    public final WishAvatarRankView wishRankView2;

    /** View ({@code @id/wish_rank_view3}) */
    @NonNull
    public final WishAvatarRankView wishRankView3;

    /**
     * All six arguments come from bind, which passes them only after each lookup returned
     * non-null.
     */
    private ViewWishAnchorWishProgressBinding(@NonNull View rootView,
                                              @NonNull ConstraintLayout clWishRankContainer,
                                              @NonNull TextView tvWishRankEmpty,
                                              @NonNull WishAvatarRankView wishRankView1,
                                              @NonNull WishAvatarRankView wishRankView2,
                                              @NonNull WishAvatarRankView wishRankView3) {
        this.rootView = rootView;
        this.clWishRankContainer = clWishRankContainer;
        this.tvWishRankEmpty = tvWishRankEmpty;
        this.wishRankView1 = wishRankView1;
        this.wishRankView2 = wishRankView2;
        this.wishRankView3 = wishRankView3;
    }

    /**
     * The root is whatever bind received. It may be a larger view than this layout when bind is
     * called on an ancestor that contains it.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishAnchorWishProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_wish_anchor_wish_progress, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewWishAnchorWishProgressBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Order of checks: cl_wish_rank_container, tv_wish_rank_empty, then rank views 1, 2 and 3;
        // only the earliest missing id is reported.
        missingId: {
            id = R.id.cl_wish_rank_container;
            ConstraintLayout clWishRankContainer = ViewBindings.findChildViewById(rootView, id);
            if (clWishRankContainer == null) {
                break missingId;
            }

            id = R.id.tv_wish_rank_empty;
            TextView tvWishRankEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvWishRankEmpty == null) {
                break missingId;
            }

            id = R.id.wish_rank_view1;
            // The three rank views share one type but have separate ids, so each needs its own
            // lookup. Swapping two of these ids in the layout would swap which field holds which
            // view, with no error.
            WishAvatarRankView wishRankView1 = ViewBindings.findChildViewById(rootView, id);
            if (wishRankView1 == null) {
                break missingId;
            }

            id = R.id.wish_rank_view2;
            WishAvatarRankView wishRankView2 = ViewBindings.findChildViewById(rootView, id);
            if (wishRankView2 == null) {
                break missingId;
            }

            id = R.id.wish_rank_view3;
            WishAvatarRankView wishRankView3 = ViewBindings.findChildViewById(rootView, id);
            if (wishRankView3 == null) {
                break missingId;
            }

            return new ViewWishAnchorWishProgressBinding(rootView, clWishRankContainer,
                    tvWishRankEmpty, wishRankView1, wishRankView2, wishRankView3);
        }
        // Example: if wish_rank_view1 and wish_rank_view2 exist but wish_rank_view3 does not, id
        // is R.id.wish_rank_view3 at this point and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
