/*
 * Binds the view_mining_game_tab layout's three children, a SimpleDraweeView, a ProgressBar and a
 * TextView, to final fields. inflate places the layout inside the caller's parent and binds that
 * parent as root. bind fails fast with a NullPointerException naming the first of bg, progress_bar
 * and title that cannot be found.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.live.R;

/**
 * A view binding class for the layout view_mining_game_tab.xml.
 */
public final class ViewMiningGameTabBinding implements ViewBinding {
    /**
     * The root view of this binding, the view passed to the {@link #bind(View)} method.
     */
    @NonNull
    private final View rootView;

    /** View ({@code @id/bg}) */
    @NonNull
    public final SimpleDraweeView bg;

    /** View ({@code @id/progress_bar}) */
    @NonNull
    public final ProgressBar progressBar;

    /** View ({@code @id/title}) */
    @NonNull
    public final TextView title;

    private ViewMiningGameTabBinding(@NonNull View rootView, @NonNull SimpleDraweeView bg,
                                     @NonNull ProgressBar progressBar, @NonNull TextView title) {
        this.rootView = rootView;
        this.bg = bg;
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Requires a non-null parent because the layout is attached to it and it serves as the root.
     * Passing null throws a NullPointerException with the message parent before anything is
     * inflated.
     */
    @NonNull
    public static ViewMiningGameTabBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_mining_game_tab, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewMiningGameTabBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The labeled block lets each failed lookup jump past the return to the error path, while
        // id still names the failing view. A successful run returns from inside the block.
        missingId: {
            id = R.id.bg;
            SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewMiningGameTabBinding(rootView, bg, progressBar, title);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // package, type and entry name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
