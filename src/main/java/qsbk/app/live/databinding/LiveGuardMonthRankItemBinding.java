/*
 * Holds typed references to one monthly-rank row: an avatar image, a name, a guard count, and the
 * rank and intimacy figures in the custom text view, under a RelativeLayout root. inflate inflates
 * the row and forwards its root to bind. bind looks up each child in a fixed order and throws at
 * the first id it cannot find.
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

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

public final class LiveGuardMonthRankItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final TextView guardCount;

    @NonNull
    public final BloggerSansBoldItalicTextView intimacyValue;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final BloggerSansBoldItalicTextView tvRank;

    /**
     * Private, so each instance is built by bind with all five children found.
     */
    private LiveGuardMonthRankItemBinding(@NonNull RelativeLayout rootView,
            @NonNull SimpleDraweeView avatar, @NonNull TextView guardCount,
            @NonNull BloggerSansBoldItalicTextView intimacyValue, @NonNull TextView tvName,
            @NonNull BloggerSansBoldItalicTextView tvRank) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.guardCount = guardCount;
        this.intimacyValue = intimacyValue;
        this.tvName = tvName;
        this.tvRank = tvRank;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardMonthRankItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardMonthRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_guard_month_rank_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardMonthRankItemBinding bind(@NonNull View rootView) {
        // Set just before each lookup so the throw below can name the one that failed.
        int id;
        missingId: {
            id = R.id.avatar;
            SimpleDraweeView avatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.guard_count;
            TextView guardCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (guardCount == null) {
                break missingId;
            }

            id = R.id.intimacy_value;
            // intimacy_value and tv_rank must both be BloggerSansBoldItalicTextView in the layout;
            // a plain TextView there gives ClassCastException, not the missing-view message.
            BloggerSansBoldItalicTextView intimacyValue = (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
            if (intimacyValue == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            // tv_rank is the last lookup, so if it and an earlier id are both missing, only the
            // earlier one is reported.
            BloggerSansBoldItalicTextView tvRank = (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRank == null) {
                break missingId;
            }

            // The root is cast only here, after every child is found; a layout whose root is not a
            // RelativeLayout fails at this line.
            return new LiveGuardMonthRankItemBinding((RelativeLayout) rootView, avatar, guardCount,
                    intimacyValue, tvName, tvRank);
        }
        // Runs only after a break; the failing id is turned into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
