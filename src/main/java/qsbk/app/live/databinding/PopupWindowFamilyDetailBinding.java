/*
 * Binds the family-detail popup layout, whose root is a LinearLayout holding a quit TextView.
 * Either inflate overload builds the layout and passes the new root to bind. bind finds the child
 * and wraps both views in an immutable holder, and getRoot returns that same root.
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

public final class PopupWindowFamilyDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvQuit;

    private PopupWindowFamilyDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQuit) {
        this.rootView = rootView;
        this.tvQuit = tvQuit;
    }

    @NonNull
    public static PopupWindowFamilyDetailBinding bind(@NonNull View view) {
        int id = R.id.tv_quit;
        TextView tvQuit = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvQuit != null) {
            // The root is cast without a check, so bind throws ClassCastException when given a
            // view that is not a LinearLayout.
            return new PopupWindowFamilyDetailBinding((LinearLayout) view, tvQuit);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupWindowFamilyDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopupWindowFamilyDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still uses viewGroup to build layout params; the view
        // is added by hand only when attachToParent is true, which then requires a non-null
        // viewGroup.
        View root = layoutInflater.inflate(R.layout.popup_window_family_detail, viewGroup, false);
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
