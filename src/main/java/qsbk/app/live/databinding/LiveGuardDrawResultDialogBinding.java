/*
 * Binds the views of the guard draw result dialog layout. bgDialog is the LinearLayout root
 * itself, while the image, the message, the negative and positive controls and the title are
 * children found by id. The inflate overloads inflate the layout and pass the root to bind. bind
 * throws a NullPointerException naming the first missing child, or builds the binding through the
 * private constructor.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class LiveGuardDrawResultDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root view; bind does not search for it by id.
     */
    @NonNull
    public final LinearLayout bgDialog;

    @NonNull
    public final SimpleDraweeView ivImage;

    @NonNull
    public final TextView message;

    @NonNull
    public final ImageView negative;

    @NonNull
    public final TextView positive;

    @NonNull
    public final TextView title;

    private LiveGuardDrawResultDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgDialog,
            @NonNull SimpleDraweeView ivImage, @NonNull TextView message, @NonNull ImageView negative,
            @NonNull TextView positive, @NonNull TextView title) {
        this.rootView = rootView;
        this.bgDialog = bgDialog;
        this.ivImage = ivImage;
        this.message = message;
        this.negative = negative;
        this.positive = positive;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardDrawResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardDrawResultDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached, using the parent only for layout params; attaching is done below only
        // when requested.
        View root = inflater.inflate(R.layout.live_guard_draw_result_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveGuardDrawResultDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The cast comes before any id is assigned, which compiles because every break below
            // follows an assignment. A root that is not a LinearLayout throws ClassCastException
            // instead of the missing-view error.
            LinearLayout bgDialog = (LinearLayout) rootView;

            // Lookups run iv_image, message, negative, positive, title, and the first absent one
            // ends the search.
            id = R.id.iv_image;
            SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.negative;
            ImageView negative = ViewBindings.findChildViewById(rootView, id);
            if (negative == null) {
                break missingId;
            }

            id = R.id.positive;
            TextView positive = ViewBindings.findChildViewById(rootView, id);
            if (positive == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; rootView and bgDialog receive the same
            // LinearLayout.
            return new LiveGuardDrawResultDialogBinding((LinearLayout) rootView, bgDialog, ivImage, message, negative,
                    positive, title);
        }
        // Turns the id of the failed lookup into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
