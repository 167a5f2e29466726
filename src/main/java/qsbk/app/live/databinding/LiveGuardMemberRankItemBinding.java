/*
 * Holds typed references to the views of one member-rank row: an avatar image, a name, two level
 * labels and an intimacy value in a custom text view, all under a RelativeLayout root. inflate
 * only inflates the row layout and forwards its root to bind. bind resolves each child by id in a
 * fixed order and throws at the first one it cannot find.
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

public final class LiveGuardMemberRankItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final TextView guardLevel;

    @NonNull
    public final BloggerSansBoldItalicTextView intimacyValue;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView userLevel;

    /**
     * Private, so every instance comes from bind and all five child fields are non-null.
     */
    private LiveGuardMemberRankItemBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView avatar,
            @NonNull TextView guardLevel, @NonNull BloggerSansBoldItalicTextView intimacyValue,
            @NonNull TextView tvName, @NonNull TextView userLevel) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.guardLevel = guardLevel;
        this.intimacyValue = intimacyValue;
        this.tvName = tvName;
        this.userLevel = userLevel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardMemberRankItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardMemberRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null and the row comes back unattached for the
    // caller to place.
    View root = inflater.inflate(R.layout.live_guard_member_rank_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

    @NonNull
    public static LiveGuardMemberRankItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the error path below can name the id that failed.
        int id;
        missingId: {
            id = R.id.avatar;
            SimpleDraweeView avatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.guard_level;
            TextView guardLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (guardLevel == null) {
                break missingId;
            }

            id = R.id.intimacy_value;
            // The view under intimacy_value must be a BloggerSansBoldItalicTextView; any other
            // type throws ClassCastException instead of the missing-view error.
            BloggerSansBoldItalicTextView intimacyValue = (BloggerSansBoldItalicTextView) ViewBindings.findChildViewById(rootView, id);
            if (intimacyValue == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.user_level;
            TextView userLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userLevel == null) {
                break missingId;
            }

            // The root cast happens only after all lookups succeed, so a layout with a
            // non-RelativeLayout root fails here rather than earlier.
            return new LiveGuardMemberRankItemBinding((RelativeLayout) rootView, avatar, guardLevel,
                    intimacyValue, tvName, userLevel);
        }
        // Reached only through a break; getResourceName turns the failing id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
