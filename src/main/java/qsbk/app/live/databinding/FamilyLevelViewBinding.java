/*
 * Binds the family_level_view layout, whose LinearLayout root doubles as bgFamilyLevel, plus two
 * TextViews found by ID. The inflate overloads inflate the layout and pass the root to bind. A
 * missing TextView raises a NullPointerException naming its ID, and a root of the wrong type
 * raises ClassCastException.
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

public final class FamilyLevelViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The root view itself, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout bgFamilyLevel;

    @NonNull
    public final TextView tvFamilyLevelName;

    @NonNull
    public final TextView tvLevel;

    /**
     * bgFamilyLevel and rootView share a type, and bind passes the same instance for both.
     */
    private FamilyLevelViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bgFamilyLevel, @NonNull TextView tvFamilyLevelName,
            @NonNull TextView tvLevel) {
        this.rootView = rootView;
        this.bgFamilyLevel = bgFamilyLevel;
        this.tvFamilyLevelName = tvFamilyLevelName;
        this.tvLevel = tvLevel;
    }

    @NonNull
    public static FamilyLevelViewBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // This cast runs before id has ever been assigned; a non-LinearLayout root fails here
            // with ClassCastException, which the missing-ID path never reports.
            LinearLayout bgFamilyLevel = (LinearLayout) view;

            // Both remaining IDs are checked in order, so tv_family_level_name is reported first
            // if both are absent.
            id = R.id.tv_family_level_name;
            TextView tvFamilyLevelName = ViewBindings.findChildViewById(view, id);
            if (tvFamilyLevelName == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = ViewBindings.findChildViewById(view, id);
            if (tvLevel == null) {
                break missingId;
            }

            // The root is passed twice: as rootView and as bgFamilyLevel.
            return new FamilyLevelViewBinding((LinearLayout) view, bgFamilyLevel, tvFamilyLevelName,
                    tvLevel);
        }
        // This is reached only through a break, and each break follows an assignment to id, so id
        // is always set here.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FamilyLevelViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyLevelViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; attaching is done below, and only if asked for.
        View root = inflater.inflate(R.layout.family_level_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
