/*
 * Gives typed access to the view_pk_dialog_settings layout's RelativeLayout, a SwitchButton from
 * the qsbk.app.core.widget package, and a TextView. The class is built only through inflate or
 * bind. inflate attaches the layout to a parent and binds that parent. bind checks the three ids
 * in turn and either returns a binding holding all of them or throws for the first one missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.core.widget.SwitchButton;
import qsbk.app.live.R;

/**
 * A view binding class for the layout view_pk_dialog_settings.xml.
 */
public final class ViewPkDialogSettingsBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/pk_dialog_set_only_followers}) */
    @NonNull
    public final RelativeLayout pkDialogSetOnlyFollowers;

    /** View ({@code @id/sb_pk_only_followers}) */
    @NonNull
    public final SwitchButton sbPkOnlyFollowers;

    /** View ({@code @id/tv_tips}) */
    @NonNull
    public final TextView tvTips;

    /**
     * Stores the root and the three views as given. No checks happen here because bind has already
     * rejected nulls.
     */
    private ViewPkDialogSettingsBinding(@NonNull View rootView,
                                        @NonNull RelativeLayout pkDialogSetOnlyFollowers,
                                        @NonNull SwitchButton sbPkOnlyFollowers,
                                        @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.pkDialogSetOnlyFollowers = pkDialogSetOnlyFollowers;
        this.sbPkOnlyFollowers = sbPkOnlyFollowers;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The returned binding's getRoot is parent itself, not a new view. Removing that root from its
     * own parent would remove the caller's container, not just this layout.
     */
    @NonNull
    public static ViewPkDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_pk_dialog_settings, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPkDialogSettingsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.pk_dialog_set_only_followers;
            RelativeLayout pkDialogSetOnlyFollowers = ViewBindings.findChildViewById(rootView, id);
            if (pkDialogSetOnlyFollowers == null) {
                break missingId;
            }

            id = R.id.sb_pk_only_followers;
            // If the view under this id is not a SwitchButton, the cast fails with a
            // ClassCastException before the null check runs.
            SwitchButton sbPkOnlyFollowers = ViewBindings.findChildViewById(rootView, id);
            if (sbPkOnlyFollowers == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            return new ViewPkDialogSettingsBinding(rootView, pkDialogSetOnlyFollowers,
                    sbPkOnlyFollowers, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
