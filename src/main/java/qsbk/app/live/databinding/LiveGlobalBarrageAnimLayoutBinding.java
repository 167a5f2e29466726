/*
 * Binds the views of a global barrage animation layout that is inflated straight into a caller's
 * container instead of under a root of its own. inflate adds the layout's content to the given
 * parent and then binds the parent itself, so getRoot returns that parent. bind looks up the entry
 * button, the footer image and the content text by id, and throws a NullPointerException naming
 * the first one it cannot find.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class LiveGlobalBarrageAnimLayoutBinding implements ViewBinding {
    /**
     * Typed as a plain View because the root is whatever container the content was inflated into
     * or bound from.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout btnEnterLive;

    @NonNull
    public final ImageView footer;

    @NonNull
    public final TextView liveContent;

    private LiveGlobalBarrageAnimLayoutBinding(@NonNull View rootView, @NonNull LinearLayout btnEnterLive,
            @NonNull ImageView footer, @NonNull TextView liveContent) {
        this.rootView = rootView;
        this.btnEnterLive = btnEnterLive;
        this.footer = footer;
        this.liveContent = liveContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGlobalBarrageAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required because the layout's views are added into it and it becomes the
        // binding's root. A null parent fails here with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the content to parent, so bind receives parent rather
        // than a separate layout root.
        inflater.inflate(R.layout.live_global_barrage_anim_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static LiveGlobalBarrageAnimLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Checks run in the declared order, btn_enter_live, footer, live_content, and the first
        // absent id is the one reported.
        missingId: {
            id = R.id.btn_enter_live;
            LinearLayout btnEnterLive = ViewBindings.findChildViewById(rootView, id);
            if (btnEnterLive == null) {
                break missingId;
            }

            id = R.id.footer;
            ImageView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.live_content;
            TextView liveContent = ViewBindings.findChildViewById(rootView, id);
            if (liveContent == null) {
                break missingId;
            }

            return new LiveGlobalBarrageAnimLayoutBinding(rootView, btnEnterLive, footer, liveContent);
        }
        // Maps the id of the failed lookup to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
