/*
 * Binds the ratting layout, a LinearLayout holding five ImageViews exposed as rating1 to rating5.
 * inflate builds the layout and hands the root to bind. bind resolves all five images in order
 * through nested null checks before it creates the holder, so each field maps to one fixed id from
 * rating_1 to rating_5.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class RattingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView rating1;
    @NonNull
    public final ImageView rating2;
    @NonNull
    public final ImageView rating3;
    @NonNull
    public final ImageView rating4;
    @NonNull
    public final ImageView rating5;

    private RattingBinding(@NonNull LinearLayout rootView, @NonNull ImageView rating1, @NonNull ImageView rating2, @NonNull ImageView rating3, @NonNull ImageView rating4, @NonNull ImageView rating5) {
        this.rootView = rootView;
        this.rating1 = rating1;
        this.rating2 = rating2;
        this.rating3 = rating3;
        this.rating4 = rating4;
        this.rating5 = rating5;
    }

    @NonNull
    public static RattingBinding bind(@NonNull View view) {
        // Each level reassigns id before its lookup and searches deeper only on success. For
        // example, if rating_1 and rating_2 are found but rating_3 is not, id is R.id.rating_3,
        // rating_4 and rating_5 are never searched, and the exception names rating_3.
        int id = R.id.rating_1;
        ImageView rating1 = (ImageView) ViewBindings.findChildViewById(view, id);
        if (rating1 != null) {
            id = R.id.rating_2;
            ImageView rating2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (rating2 != null) {
                id = R.id.rating_3;
                ImageView rating3 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (rating3 != null) {
                    id = R.id.rating_4;
                    ImageView rating4 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (rating4 != null) {
                        id = R.id.rating_5;
                        ImageView rating5 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (rating5 != null) {
                            // Reached only when all five lookups succeed; the root cast throws
                            // ClassCastException if the view is not a LinearLayout.
                            return new RattingBinding((LinearLayout) view, rating1, rating2, rating3, rating4, rating5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RattingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RattingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated unattached; with attachToParent true, viewGroup must be non-null
        // because the root is added to it directly.
        View root = layoutInflater.inflate(R.layout.ratting, viewGroup, false);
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
