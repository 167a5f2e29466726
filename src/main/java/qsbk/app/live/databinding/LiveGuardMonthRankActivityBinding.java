/*
 * Binds the monthly-rank screen layout: a LinearLayout root holding a title, an up icon, a
 * refreshable list and two FrameLayout sections. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds each required child by id in order and stops at the first miss
 * with an exception naming it. dialogPlaceholder is the root itself rather than a looked-up child,
 * which is why its type here is LinearLayout, unlike the two FrameLayout fields.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

public final class LiveGuardMonthRankActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bottomGuardLayout;

    @NonNull
    public final FrameLayout containerContent;

    @NonNull
    public final LinearLayout dialogPlaceholder;

    @NonNull
    public final ImageView ivUp;

    @NonNull
    public final RefreshRecyclerView refreshRecyclerView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; only bind calls it, after every required view has been found.
     */
    private LiveGuardMonthRankActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout bottomGuardLayout, @NonNull FrameLayout containerContent,
            @NonNull LinearLayout dialogPlaceholder, @NonNull ImageView ivUp,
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
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardMonthRankActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardMonthRankActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false and addView attaches afterwards, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.live_guard_month_rank_activity, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardMonthRankActivityBinding bind(@NonNull View rootView) {
        // Records the id of the current lookup; after a break it is the id reported as missing.
        int id;
        // A break from any failed lookup skips the return at the end of this block and lands on
        // the throw below.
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

            // findChildViewById only searches the root's children, so the root is cast directly. A
            // root that is not a LinearLayout throws ClassCastException here, and id is left
            // unchanged because nothing is looked up.
            LinearLayout dialogPlaceholder = (LinearLayout) rootView;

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

            // All six views are non-null at this point; the root is stored both here and as
            // dialogPlaceholder.
            return new LiveGuardMonthRankActivityBinding((LinearLayout) rootView, bottomGuardLayout,
                    containerContent, dialogPlaceholder, ivUp, refreshRecyclerView, tvTitle);
        }
        // Example: with tv_title absent, every earlier lookup succeeds, id is R.id.tv_title, and
        // the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
