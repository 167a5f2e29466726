/*
 * Binds the user live view: a RelativeLayout root with a SimpleDraweeView, a name TextView, a star
 * ImageView and a TransformImageView background. inflate builds the root and passes it to bind.
 * bind resolves the four children in the order living, name, star, user_bg, and returns a holder
 * in which userLiveRel is the root itself rather than a looked-up child.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.TransformImageView;

public final class UserLiveViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final SimpleDraweeView living;
    @NonNull
    public final TextView name;
    @NonNull
    public final ImageView star;
    @NonNull
    public final TransformImageView userBg;
    @NonNull
    public final RelativeLayout userLiveRel;

    private UserLiveViewBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView living, @NonNull TextView name, @NonNull ImageView star, @NonNull TransformImageView userBg, @NonNull RelativeLayout userLiveRel) {
        this.rootView = rootView;
        this.living = living;
        this.name = name;
        this.star = star;
        this.userBg = userBg;
        this.userLiveRel = userLiveRel;
    }

    @NonNull
    public static UserLiveViewBinding bind(@NonNull View view) {
        // id and nextId alternate: living and star use id directly, while name and user_bg use
        // nextId. Each nextId failure copies nextId into id before the throw, so the message names
        // the missing view.
        int id = R.id.living;
        SimpleDraweeView living = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
        if (living != null) {
            int nextId = R.id.name;
            TextView name = (TextView) ViewBindings.findChildViewById(view, nextId);
            if (name != null) {
                // A missing star leaves id as R.id.star and falls straight through to the throw,
                // so this path needs no copy.
                id = R.id.star;
                ImageView star = (ImageView) ViewBindings.findChildViewById(view, id);
                if (star != null) {
                    nextId = R.id.user_bg;
                    TransformImageView userBg = (TransformImageView) ViewBindings.findChildViewById(view, nextId);
                    if (userBg != null) {
                        // The root layout itself is the user_live_rel view.
                        RelativeLayout relativeLayout = (RelativeLayout) view;
                        return new UserLiveViewBinding(relativeLayout, living, name, star, userBg, relativeLayout);
                    }
                    // The user_bg lookup failed; for example, with living, name and star present,
                    // id becomes R.id.user_bg here.
                    id = nextId;
                }
            } else {
                id = nextId;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static UserLiveViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static UserLiveViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent true needs a non-null viewGroup, since the view is added to it after
        // being inflated with attachToRoot false.
        View root = layoutInflater.inflate(R.layout.user_live_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
