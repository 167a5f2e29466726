/*
 * Binds the user gift gallery item: a RelativeLayout root holding a gift count TextView, a
 * SimpleDraweeView icon and a gift name TextView. inflate builds the root and passes it to bind,
 * which finds the three children in order and then builds the holder. userLiveRel is never looked
 * up as a child, so userLiveRel and getRoot() return the same object, and a change made through
 * either one affects the same view.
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

public final class UserGiftGalleryViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView giftCount;
    @NonNull
    public final SimpleDraweeView giftIcon;
    @NonNull
    public final TextView giftName;
    @NonNull
    public final RelativeLayout userLiveRel;

    private UserGiftGalleryViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView giftCount, @NonNull SimpleDraweeView giftIcon, @NonNull TextView giftName, @NonNull RelativeLayout userLiveRel) {
        this.rootView = rootView;
        this.giftCount = giftCount;
        this.giftIcon = giftIcon;
        this.giftName = giftName;
        this.userLiveRel = userLiveRel;
    }

    @NonNull
    public static UserGiftGalleryViewBinding bind(@NonNull View view) {
        // id is updated before each lookup, so the exception names the first missing child;
        // gift_count is checked first, then gift_icon, then gift_name.
        int id = R.id.gift_count;
        TextView giftCount = (TextView) ViewBindings.findChildViewById(view, id);
        if (giftCount != null) {
            id = R.id.gift_icon;
            SimpleDraweeView giftIcon = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
            if (giftIcon != null) {
                id = R.id.gift_name;
                TextView giftName = (TextView) ViewBindings.findChildViewById(view, id);
                if (giftName != null) {
                    // The root layout itself is the user_live_rel view.
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    // Because one object is passed for both parameters, no lookup for
                    // user_live_rel is made, so no exception path exists for it.
                    return new UserGiftGalleryViewBinding(relativeLayout, giftCount, giftIcon, giftName, relativeLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static UserGiftGalleryViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static UserGiftGalleryViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached, so viewGroup only shapes layout params; attaching
        // requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.user_gift_gallery_view, viewGroup, false);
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
