/*
 * Binds the feed_video_select_play_activity layout to typed fields: a ConstraintLayout root plus
 * four children found by ID. The inflate overloads inflate the layout and pass the root to bind.
 * bind checks each child in turn and builds the instance only if all are present; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class FeedVideoSelectPlayActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView despite its prefix, so the layout element with iv_confirm must be a
     * TextView or subclass; casting it to ImageView elsewhere would fail.
     */
    @NonNull
    public final TextView ivConfirm;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivUp;

    /**
     * A platform VideoView, which callers configure and start themselves; the binding only holds
     * the reference.
     */
    @NonNull
    public final VideoView videoLocal;

    private FeedVideoSelectPlayActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView ivConfirm, @NonNull ImageView ivPlay, @NonNull ImageView ivUp,
            @NonNull VideoView videoLocal) {
        this.rootView = rootView;
        this.ivConfirm = ivConfirm;
        this.ivPlay = ivPlay;
        this.ivUp = ivUp;
        this.videoLocal = videoLocal;
    }

    @NonNull
    public static FeedVideoSelectPlayActivityBinding bind(@NonNull View view) {
        // Holds whichever ID is being looked up, so the failure path after the block reports
        // exactly that one.
        int id;
        missingId: {
            // The checks run in this order; with both iv_play and video_local missing, iv_play is
            // the one reported.
            id = R.id.iv_confirm;
            TextView ivConfirm = ViewBindings.findChildViewById(view, id);
            if (ivConfirm == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(view, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_up;
            ImageView ivUp = ViewBindings.findChildViewById(view, id);
            if (ivUp == null) {
                break missingId;
            }

            id = R.id.video_local;
            VideoView videoLocal = ViewBindings.findChildViewById(view, id);
            if (videoLocal == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException, not the missing-ID
            // exception, if the layout's root is some other type.
            return new FeedVideoSelectPlayActivityBinding((ConstraintLayout) view, ivConfirm,
                    ivPlay, ivUp, videoLocal);
        }
        // For example, with only video_local missing, id equals R.id.video_local here and the
        // message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FeedVideoSelectPlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedVideoSelectPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; the parent only lends layout params until the root is added
        // below.
        View root = inflater.inflate(R.layout.feed_video_select_play_activity, parent, false);
        // Requires a non-null parent when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
