/*
 * Binds the text and icon views of a global gift view layout that is inflated directly into a
 * container the caller supplies. inflate adds the layout's content to the parent and binds the
 * parent, so the parent becomes the root that getRoot returns. bind fetches the two children by id
 * and throws with the resource name of the first one not found.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.WrapContentDraweeView;
import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class LiveGlobalGiftViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView liveContent;

    @NonNull
    public final WrapContentDraweeView liveIcon;

    private LiveGlobalGiftViewBinding(@NonNull View rootView, @NonNull TextView liveContent,
            @NonNull WrapContentDraweeView liveIcon) {
        this.rootView = rootView;
        this.liveContent = liveContent;
        this.liveIcon = liveIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGlobalGiftViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is mandatory because it receives the inflated content and serves as the root;
        // null fails here with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Attaches the content to parent, and the returned view is ignored because bind works on
        // parent directly.
        inflater.inflate(R.layout.live_global_gift_view, parent);
        return bind(parent);
    }

    @NonNull
    public static LiveGlobalGiftViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // live_content is checked before live_icon, so if both are missing the message names
        // live_content.
        missingId: {
            id = R.id.live_content;
            TextView liveContent = ViewBindings.findChildViewById(rootView, id);
            if (liveContent == null) {
                break missingId;
            }

            id = R.id.live_icon;
            WrapContentDraweeView liveIcon = ViewBindings.findChildViewById(rootView, id);
            if (liveIcon == null) {
                break missingId;
            }

            return new LiveGlobalGiftViewBinding(rootView, liveContent, liveIcon);
        }
        // Converts the id of the missing view to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
