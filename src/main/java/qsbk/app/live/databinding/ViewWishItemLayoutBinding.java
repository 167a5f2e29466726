/*
 * Binds the three text views of view_wish_item_layout, whose root is a ConstraintLayout, to typed
 * fields. Both inflate overloads end in bind, which finds each child by ID and throws if one is
 * missing. The one-argument form inflates with no parent and leaves the result detached.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class ViewWishItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvWishAwardDesc;

    @NonNull
    public final TextView tvIxlaVexAwardLabel;

    @NonNull
    public final TextView tvWishItemGiftName;

    private ViewWishItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvWishAwardDesc, @NonNull TextView tvIxlaVexAwardLabel,
            @NonNull TextView tvWishItemGiftName) {
        this.rootView = rootView;
        this.tvWishAwardDesc = tvWishAwardDesc;
        this.tvIxlaVexAwardLabel = tvIxlaVexAwardLabel;
        this.tvWishItemGiftName = tvWishItemGiftName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWishItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent, so the root keeps its layout_ size attributes. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.view_wish_item_layout, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException
            // after inflation. Otherwise the root is appended after parent's existing children.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewWishItemLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.tv_wish_award_desc;
            TextView tvWishAwardDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWishAwardDesc == null) {
                break missingId;
            }

            id = R.id.tv_wish_gift_award_label;
            TextView tvIxlaVexAwardLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvIxlaVexAwardLabel == null) {
                break missingId;
            }

            id = R.id.tv_wish_item_gift_name;
            TextView tvWishItemGiftName = ViewBindings.findChildViewById(rootView, id);
            if (tvWishItemGiftName == null) {
                break missingId;
            }

            // The cast requires the bound root to be a ConstraintLayout. Any other root class
            // throws ClassCastException, and only after all three child lookups have succeeded.
            return new ViewWishItemLayoutBinding((ConstraintLayout) rootView, tvWishAwardDesc,
                    tvIxlaVexAwardLabel, tvWishItemGiftName);
        }
        // Example: a root that lacks tv_wish_gift_award_label breaks out at the second check with
        // id holding that ID, so the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
