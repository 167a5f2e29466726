package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

/**
 * A view binding class for the layout view_action_item.xml.
 */
public final class ViewActionItemBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/desc}) */
    @NonNull
    public final TextView desc;

    /** View ({@code @id/icon}) */
    @NonNull
    public final ImageView icon;

    /**
     * Only bind calls this, after both views were found, so desc and icon are never null.
     */
    private ViewActionItemBinding(@NonNull View rootView, @NonNull TextView desc,
                                  @NonNull ImageView icon) {
        this.rootView = rootView;
        this.desc = desc;
        this.icon = icon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is attached to parent and bound against parent, so getRoot returns parent.
     * Calling this twice on one parent adds a second copy of the views.
     */
    @NonNull
    public static ViewActionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_action_item, parent);
        return bind(parent);
    }

    /**
     * Looks up desc, then icon. If both are absent, only desc is reported, because the first
     * failure stops the search.
     */
    @NonNull
    public static ViewActionItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new ViewActionItemBinding(rootView, desc, icon);
        }
        // id still names the lookup that failed when the labelled block is left by break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
