/*
 * Binds one recommended-anchor item: a RelativeLayout with an avatar SimpleDraweeView and three
 * TextViews for location, name and num. inflate produces the item root and passes it to bind. bind
 * resolves the four children in order and returns a holder whose fields are all non-null, and
 * getRoot returns the RelativeLayout itself.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class RecommendAnchorItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final TextView location;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView num;

    private RecommendAnchorItemBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView avatar, @NonNull TextView location, @NonNull TextView name, @NonNull TextView num) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.location = location;
        this.name = name;
        this.num = num;
    }

    @NonNull
    public static RecommendAnchorItemBinding bind(@NonNull View view) {
        // Two variables track the lookups: id covers the avatar and nextId the rest. Every failure
        // branch below copies nextId into id, so the exception reports the child that was missing.
        int id = R.id.avatar;
        SimpleDraweeView avatar = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
        if (avatar != null) {
            int nextId = R.id.location;
            TextView location = (TextView) ViewBindings.findChildViewById(view, nextId);
            if (location != null) {
                nextId = R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(view, nextId);
                if (name != null) {
                    nextId = R.id.num;
                    TextView num = (TextView) ViewBindings.findChildViewById(view, nextId);
                    if (num != null) {
                        return new RecommendAnchorItemBinding((RelativeLayout) view, avatar, location, name, num);
                    }
                    // For example, if avatar, location and name are found but num is missing,
                    // nextId is R.id.num, it is copied here, and the message names num.
                    id = nextId;
                } else {
                    id = nextId;
                }
            } else {
                // The location lookup failed; without this copy id would still hold R.id.avatar
                // and the message would name the wrong view.
                id = nextId;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecommendAnchorItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecommendAnchorItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.recommend_anchor_item, viewGroup, false);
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
