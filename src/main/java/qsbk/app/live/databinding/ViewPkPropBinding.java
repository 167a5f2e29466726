package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

/**
 * A view binding class for the layout view_pk_prop.xml.
 */
public final class ViewPkPropBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/badge}) */
    @NonNull
    public final AppCompatTextView badge;

    /** View ({@code @id/image}) */
    @NonNull
    public final ImageView image;

    /**
     * Only bind calls this, after badge and image were both found, so neither field is null.
     */
    private ViewPkPropBinding(@NonNull View rootView, @NonNull AppCompatTextView badge,
                              @NonNull ImageView image) {
        this.rootView = rootView;
        this.badge = badge;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * view_pk_prop is attached to parent and bound against parent, so getRoot returns parent, not
     * a separate view.
     */
    @NonNull
    public static ViewPkPropBinding inflate(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_pk_prop, parent);
        return bind(parent);
    }

    /**
     * Looks up badge, then image. Only the first missing one is reported, since the search stops
     * there.
     */
    @NonNull
    public static ViewPkPropBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.badge;
            // Cast to AppCompatTextView; a view of another type with this id throws
            // ClassCastException.
            AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new ViewPkPropBinding(rootView, badge, image);
        }
        // id holds the lookup that broke out of the labelled block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
