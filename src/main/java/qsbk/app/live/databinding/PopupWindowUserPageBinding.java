/*
 * Binds the user-page popup menu, a LinearLayout root with blacklist and report TextViews. inflate
 * creates the root and hands it to bind. bind finds the children in order, blacklist first and
 * then report, and builds an immutable holder from them.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class PopupWindowUserPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvBlacklist;
    @NonNull
    public final TextView tvReport;

    private PopupWindowUserPageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBlacklist, @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.tvBlacklist = tvBlacklist;
        this.tvReport = tvReport;
    }

    @NonNull
    public static PopupWindowUserPageBinding bind(@NonNull View view) {
        // The lookups are nested, so a later child is searched only after the earlier one is
        // found; id tracks the current lookup so the exception names the first missing view, e.g.
        // tv_report when only the blacklist item exists.
        int id = R.id.tv_blacklist;
        TextView tvBlacklist = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvBlacklist != null) {
            id = R.id.tv_report;
            TextView tvReport = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvReport != null) {
                return new PopupWindowUserPageBinding((LinearLayout) view, tvBlacklist, tvReport);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupWindowUserPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Short form for a popup: there is no parent and nothing is attached, so the root gets no
        // parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopupWindowUserPageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.popup_window_user_page, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
