/*
 * Binds the member-rank screen layout: a FrameLayout root holding a title, an up icon, a
 * refreshable list and two inner frames. Either inflate overload inflates the layout and passes
 * the root to bind. bind looks up each required child by id and builds the holder, and the first
 * lookup that comes back null aborts with an exception naming that id. dialogPlaceholder is not
 * looked up; it is the root itself, so it and getRoot() return the same FrameLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

public final class LiveGuardMemberRankActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout bottomGuardLayout;

    @NonNull
    public final FrameLayout containerContent;

    @NonNull
    public final FrameLayout dialogPlaceholder;

    @NonNull
    public final ImageView ivUp;

    @NonNull
    public final RefreshRecyclerView refreshRecyclerView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which passes the constructor only views it has
     * found.
     */
    private LiveGuardMemberRankActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottomGuardLayout,
            @NonNull FrameLayout containerContent, @NonNull FrameLayout dialogPlaceholder, @NonNull ImageView ivUp,
            @NonNull RefreshRecyclerView refreshRecyclerView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bottomGuardLayout = bottomGuardLayout;
        this.containerContent = containerContent;
        this.dialogPlaceholder = dialogPlaceholder;
        this.ivUp = ivUp;
        this.refreshRecyclerView = refreshRecyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardMemberRankActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardMemberRankActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to resolve the root's layout params here; the root is attached
    // separately below, and only when asked.
    View root = inflater.inflate(R.layout.live_guard_member_rank_activity, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardMemberRankActivityBinding bind(@NonNull View rootView) {
        // Holds the id being looked up at each step, so that after a break the error path can name
        // exactly the view that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block; success returns from inside it, so
        // the code after the block runs only when a view is missing.
        missingId: {
            id = R.id.bottom_guard_layout;
            FrameLayout bottomGuardLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomGuardLayout == null) {
                break missingId;
            }

            id = R.id.container_content;
            FrameLayout containerContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerContent == null) {
                break missingId;
            }

            // ViewBindings.findChildViewById searches only the root's children, so the root's own
            // view is taken by cast. This step cannot miss, so id is not updated.
            FrameLayout dialogPlaceholder = (FrameLayout) rootView;

            id = R.id.iv_up;
            ImageView ivUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivUp == null) {
                break missingId;
            }

            id = R.id.refresh_recycler_view;
            RefreshRecyclerView refreshRecyclerView = (RefreshRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (refreshRecyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LiveGuardMemberRankActivityBinding((FrameLayout) rootView, bottomGuardLayout,
                    containerContent, dialogPlaceholder, ivUp, refreshRecyclerView, tvTitle);
        }
        // Example: if iv_up is absent, id still holds R.id.iv_up, and getResourceName gives its
        // "package:id/iv_up" form for the message. Lookups stop at the first miss, so later
        // missing ids go unreported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
