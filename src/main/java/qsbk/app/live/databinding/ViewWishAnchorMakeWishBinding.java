/*
 * Exposes the button and two TextViews of the view_wish_anchor_make_wish layout through a binding.
 * Its root is either the view passed to bind or, via inflate, the parent the layout was added to.
 * bind resolves btn_anchor_make_wish, tv_wish_make_expire_desc and tv_wish_make_title in that
 * order. It stops at the first one that is absent and throws a NullPointerException that names it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

/**
 * A view binding class for the layout view_wish_anchor_make_wish.xml.
 */
public final class ViewWishAnchorMakeWishBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/btn_anchor_make_wish}) */
    @NonNull
    public final Button btnAnchorMakeWish;

    /** View ({@code @id/tv_wish_make_expire_desc}) */
    @NonNull
    public final TextView tvWishMakeExpireDesc;

    /** View ({@code @id/tv_wish_make_title}) */
    @NonNull
    public final TextView tvWishMakeTitle;

    /**
     * Private; reached only from bind, after each of the three views was found.
     */
    private ViewWishAnchorMakeWishBinding(@NonNull View rootView,
                                          @NonNull Button btnAnchorMakeWish,
                                          @NonNull TextView tvWishMakeExpireDesc,
                                          @NonNull TextView tvWishMakeTitle) {
        this.rootView = rootView;
        this.btnAnchorMakeWish = btnAnchorMakeWish;
        this.tvWishMakeExpireDesc = tvWishMakeExpireDesc;
        this.tvWishMakeTitle = tvWishMakeTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishAnchorMakeWishBinding inflate(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent) {
        // Checked before inflating, so a null parent fails at once with the message parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_wish_anchor_make_wish, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewWishAnchorMakeWishBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each step overwrites id before its lookup, so at the break id holds exactly the view
        // that came back null.
        missingId: {
            id = R.id.btn_anchor_make_wish;
            // A view with this id that is not an android.widget.Button fails the cast with a
            // ClassCastException instead of reaching the null check.
            Button btnAnchorMakeWish = ViewBindings.findChildViewById(rootView, id);
            if (btnAnchorMakeWish == null) {
                break missingId;
            }

            id = R.id.tv_wish_make_expire_desc;
            TextView tvWishMakeExpireDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWishMakeExpireDesc == null) {
                break missingId;
            }

            id = R.id.tv_wish_make_title;
            TextView tvWishMakeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWishMakeTitle == null) {
                break missingId;
            }

            return new ViewWishAnchorMakeWishBinding(rootView, btnAnchorMakeWish,
                    tvWishMakeExpireDesc, tvWishMakeTitle);
        }
        // Example: with btn_anchor_make_wish present and tv_wish_make_expire_desc missing, the
        // title view is never looked up and the message names tv_wish_make_expire_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
