/*
 * Binds the crown image, avatar and count text of view_wish_rank_avatar to typed fields. inflate
 * attaches the layout into a required parent and binds against that parent, so getRoot returns the
 * parent. bind throws NullPointerException naming the first of the three IDs it cannot find.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.live.R;

public final class ViewWishRankAvatarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivWishRankCrown;

    /**
     * Typed as a Fresco SimpleDraweeView and filled from R.id.tv_wish_rank_avatar, so images are
     * loaded through it and TextView calls are not available.
     */
    @NonNull
    public final SimpleDraweeView tvWishRankAvatar;

    @NonNull
    public final TextView tvWishRankCount;

    private ViewWishRankAvatarBinding(@NonNull View rootView, @NonNull ImageView ivWishRankCrown,
            @NonNull SimpleDraweeView tvWishRankAvatar, @NonNull TextView tvWishRankCount) {
        this.rootView = rootView;
        this.ivWishRankCrown = ivWishRankCrown;
        this.tvWishRankAvatar = tvWishRankAvatar;
        this.tvWishRankCount = tvWishRankCount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishRankAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked first because the layout is inflated straight into parent; a null parent stops
        // here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_wish_rank_avatar, parent);
        // Views already in parent are searched before the new ones, so each field is bound to the
        // first match for its ID.
        return bind(parent);
    }

    @NonNull
    public static ViewWishRankAvatarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.iv_wish_rank_crown;
            ImageView ivWishRankCrown = ViewBindings.findChildViewById(rootView, id);
            if (ivWishRankCrown == null) {
                break missingId;
            }

            id = R.id.tv_wish_rank_avatar;
            SimpleDraweeView tvWishRankAvatar = ViewBindings.findChildViewById(rootView, id);
            if (tvWishRankAvatar == null) {
                break missingId;
            }

            id = R.id.tv_wish_rank_count;
            TextView tvWishRankCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWishRankCount == null) {
                break missingId;
            }

            // All three lookups succeeded here, so every @NonNull field is set.
            return new ViewWishRankAvatarBinding(rootView, ivWishRankCrown, tvWishRankAvatar,
                    tvWishRankCount);
        }
        // Example: a tree with the crown and avatar but no tv_wish_rank_count breaks at the third
        // check, and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
