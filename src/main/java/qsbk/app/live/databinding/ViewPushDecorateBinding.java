/*
 * Wraps the view_push_decorate layout: a FrameLayout, a RecyclerView and a TextView, each found by
 * id under a root view and kept in final fields. inflate fills the given parent with the layout
 * and binds the parent itself. bind returns a binding only when all three views are present, and
 * otherwise throws with the first absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

/**
 * A view binding class for the layout view_push_decorate.xml.
 */
public final class ViewPushDecorateBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/fl_title_container}) */
    @NonNull
    public final FrameLayout flTitleContainer;

    /** View ({@code @id/rv_content}) */
    @NonNull
    public final RecyclerView rvContent;

    /** View ({@code @id/title}) */
    @NonNull
    public final TextView title;

    private ViewPushDecorateBinding(@NonNull View rootView,
                                    @NonNull FrameLayout flTitleContainer, @NonNull RecyclerView rvContent,
                                    @NonNull TextView title) {
        this.rootView = rootView;
        this.flTitleContainer = flTitleContainer;
        this.rvContent = rvContent;
        this.title = title;
    }

    /**
     * Returns the view bind received; after inflate, this is the parent that was passed in.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPushDecorateBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_push_decorate, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPushDecorateBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.fl_title_container;
            FrameLayout flTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (flTitleContainer == null) {
                break missingId;
            }

            id = R.id.rv_content;
            // Nothing in this class gives the RecyclerView an adapter or layout manager; that is
            // left to whoever holds the binding.
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            // title is checked last, so when several ids are missing the error names
            // fl_title_container or rv_content first.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all three lookups are non-null, so the constructor's NonNull
            // parameters hold.
            return new ViewPushDecorateBinding(rootView, flTitleContainer, rvContent, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
