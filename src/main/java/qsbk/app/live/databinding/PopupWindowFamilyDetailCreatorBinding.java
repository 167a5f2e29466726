/*
 * Binds the creator's variant of the family-detail popup, a LinearLayout root with edit and quit
 * TextViews. The inflate overloads build the layout and delegate to bind. bind finds both children
 * before it constructs the holder, so a returned binding always has every field filled.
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

public final class PopupWindowFamilyDetailCreatorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final TextView tvQuit;

    private PopupWindowFamilyDetailCreatorBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEdit, @NonNull TextView tvQuit) {
        this.rootView = rootView;
        this.tvEdit = tvEdit;
        this.tvQuit = tvQuit;
    }

    @NonNull
    public static PopupWindowFamilyDetailCreatorBinding bind(@NonNull View view) {
        // id is reassigned before each lookup; if tv_edit is found but tv_quit is not, id is
        // R.id.tv_quit when the exception is built, so the message names the child that was
        // actually missing.
        int id = R.id.tv_edit;
        TextView tvEdit = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvEdit != null) {
            id = R.id.tv_quit;
            TextView tvQuit = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvQuit != null) {
                return new PopupWindowFamilyDetailCreatorBinding((LinearLayout) view, tvEdit, tvQuit);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupWindowFamilyDetailCreatorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Builds a detached root with no parent, leaving the caller to add getRoot() wherever it
        // is shown.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopupWindowFamilyDetailCreatorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.popup_window_family_detail_creator, viewGroup, false);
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
