/*
 * Binds the widgets of the view_wish_gift_view layout to typed fields so callers can reach them
 * without their own findViewById calls. inflate adds the layout's views straight into a parent
 * supplied by the caller and then hands that parent to bind. bind looks up all sixteen child views
 * by ID in a fixed order and builds the object only once every one is found. Apart from these
 * final references the binding holds no state, so it is ready to read as soon as inflate or bind
 * returns; a missing view ends binding with an exception that names the first absent ID.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.core.widget.textview.MarqueeTextView;
import qsbk.app.live.R;

/**
 * Every field is final and set once in the private constructor, and only bind calls that
 * constructor, so an instance always holds all sixteen views.
 */
public final class ViewIxlaVexViewBinding implements ViewBinding {
    /**
     * The view the lookups ran against. After inflate this is the parent that was passed in, not a
     * view made by the inflater, so getRoot returns the caller's own container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button btnIxlaVexAssist;

    @NonNull
    public final ConstraintLayout clWishAwardContainer;

    @NonNull
    public final ConstraintLayout clIxlaVexEmptyContainer;

    @NonNull
    public final EditText etAnchorIxlaVexEdit;

    @NonNull
    public final FrameLayout flIxlaVexClose;

    /**
     * Typed as LinearLayout and filled from R.id.fl_wish_gift_content_container, so only
     * LinearLayout calls compile against it.
     */
    @NonNull
    public final LinearLayout flIxlaVexContentContainer;

    @NonNull
    public final ImageView ivWishAwardChange;

    @NonNull
    public final ImageView ivWishCompleted;

    @NonNull
    public final ImageView ivIxlaVexAdd;

    /**
     * A Fresco SimpleDraweeView filled from R.id.iv_wish_gift_icon; images are set on it with
     * setImageURI or a Fresco controller.
     */
    @NonNull
    public final SimpleDraweeView ivIxlaVexIcon;

    @NonNull
    public final LinearLayout llUserIxlaVexProgress;

    @NonNull
    public final ProgressBar pbWishProgress;

    @NonNull
    public final MarqueeTextView tvWishAwardSelected;

    @NonNull
    public final TextView tvIxlaVexAdd;

    @NonNull
    public final TextView tvWishItemGiftName;

    @NonNull
    public final TextView tvWishProgressDesc;

    private ViewIxlaVexViewBinding(@NonNull View rootView, @NonNull Button btnIxlaVexAssist,
            @NonNull ConstraintLayout clWishAwardContainer,
            @NonNull ConstraintLayout clIxlaVexEmptyContainer, @NonNull EditText etAnchorIxlaVexEdit,
            @NonNull FrameLayout flIxlaVexClose, @NonNull LinearLayout flIxlaVexContentContainer,
            @NonNull ImageView ivWishAwardChange, @NonNull ImageView ivWishCompleted,
            @NonNull ImageView ivIxlaVexAdd, @NonNull SimpleDraweeView ivIxlaVexIcon,
            @NonNull LinearLayout llUserIxlaVexProgress, @NonNull ProgressBar pbWishProgress,
            @NonNull MarqueeTextView tvWishAwardSelected, @NonNull TextView tvIxlaVexAdd,
            @NonNull TextView tvWishItemGiftName, @NonNull TextView tvWishProgressDesc) {
        // Each argument is stored as given. There are no checks here because bind has already
        // rejected every null lookup before it calls this constructor.
        this.rootView = rootView;
        this.btnIxlaVexAssist = btnIxlaVexAssist;
        this.clWishAwardContainer = clWishAwardContainer;
        this.clIxlaVexEmptyContainer = clIxlaVexEmptyContainer;
        this.etAnchorIxlaVexEdit = etAnchorIxlaVexEdit;
        this.flIxlaVexClose = flIxlaVexClose;
        this.flIxlaVexContentContainer = flIxlaVexContentContainer;
        this.ivWishAwardChange = ivWishAwardChange;
        this.ivWishCompleted = ivWishCompleted;
        this.ivIxlaVexAdd = ivIxlaVexAdd;
        this.ivIxlaVexIcon = ivIxlaVexIcon;
        this.llUserIxlaVexProgress = llUserIxlaVexProgress;
        this.pbWishProgress = pbWishProgress;
        this.tvWishAwardSelected = tvWishAwardSelected;
        this.tvIxlaVexAdd = tvIxlaVexAdd;
        this.tvWishItemGiftName = tvWishItemGiftName;
        this.tvWishProgressDesc = tvWishProgressDesc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewIxlaVexViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before any inflation, because the
        // layout is inflated straight into parent.
        Objects.requireNonNull(parent, "parent");
        // Because parent is non-null, the two-argument inflate attaches the new views to it. The
        // return value is dropped because bind finds the views through parent.
        inflater.inflate(R.layout.view_wish_gift_view, parent);
        // Binding against parent means the lookups scan all of parent's children. A view already
        // in parent that reuses one of these IDs and comes before the new views is bound in place
        // of the new one.
        return bind(parent);
    }

    @NonNull
    public static ViewIxlaVexViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its ID in id before it searches, so when a break leaves this block, id
        // still names the view that was not found. The lookups run in field order, and the first
        // absent view decides the error.
        missingId: {
            id = R.id.btn_wish_gift_assist;
            // findChildViewById is generic, so a view of another class under this ID fails with
            // ClassCastException on this assignment instead of reaching the null check.
            Button btnIxlaVexAssist = ViewBindings.findChildViewById(rootView, id);
            if (btnIxlaVexAssist == null) {
                break missingId;
            }

            id = R.id.cl_wish_award_container;
            ConstraintLayout clWishAwardContainer = ViewBindings.findChildViewById(rootView, id);
            if (clWishAwardContainer == null) {
                break missingId;
            }

            id = R.id.cl_wish_gift_empty_container;
            ConstraintLayout clIxlaVexEmptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (clIxlaVexEmptyContainer == null) {
                break missingId;
            }

            id = R.id.et_anchor_wish_gift_edit;
            EditText etAnchorIxlaVexEdit = ViewBindings.findChildViewById(rootView, id);
            if (etAnchorIxlaVexEdit == null) {
                break missingId;
            }

            id = R.id.fl_wish_gift_close;
            FrameLayout flIxlaVexClose = ViewBindings.findChildViewById(rootView, id);
            if (flIxlaVexClose == null) {
                break missingId;
            }

            id = R.id.fl_wish_gift_content_container;
            LinearLayout flIxlaVexContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (flIxlaVexContentContainer == null) {
                break missingId;
            }

            id = R.id.iv_wish_award_change;
            ImageView ivWishAwardChange = ViewBindings.findChildViewById(rootView, id);
            if (ivWishAwardChange == null) {
                break missingId;
            }

            id = R.id.iv_wish_completed;
            ImageView ivWishCompleted = ViewBindings.findChildViewById(rootView, id);
            if (ivWishCompleted == null) {
                break missingId;
            }

            id = R.id.iv_wish_gift_add;
            ImageView ivIxlaVexAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivIxlaVexAdd == null) {
                break missingId;
            }

            id = R.id.iv_wish_gift_icon;
            SimpleDraweeView ivIxlaVexIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIxlaVexIcon == null) {
                break missingId;
            }

            id = R.id.ll_user_wish_gift_progress;
            LinearLayout llUserIxlaVexProgress = ViewBindings.findChildViewById(rootView, id);
            if (llUserIxlaVexProgress == null) {
                break missingId;
            }

            id = R.id.pb_wish_progress;
            ProgressBar pbWishProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbWishProgress == null) {
                break missingId;
            }

            id = R.id.tv_wish_award_selected;
            MarqueeTextView tvWishAwardSelected = ViewBindings.findChildViewById(rootView, id);
            if (tvWishAwardSelected == null) {
                break missingId;
            }

            id = R.id.tv_wish_gift_add;
            TextView tvIxlaVexAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvIxlaVexAdd == null) {
                break missingId;
            }

            id = R.id.tv_wish_item_gift_name;
            TextView tvWishItemGiftName = ViewBindings.findChildViewById(rootView, id);
            if (tvWishItemGiftName == null) {
                break missingId;
            }

            id = R.id.tv_wish_progress_desc;
            TextView tvWishProgressDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWishProgressDesc == null) {
                break missingId;
            }

            // This line is reached only when all sixteen lookups returned non-null, which keeps
            // the @NonNull promise on every field.
            return new ViewIxlaVexViewBinding(rootView, btnIxlaVexAssist, clWishAwardContainer,
                    clIxlaVexEmptyContainer, etAnchorIxlaVexEdit, flIxlaVexClose,
                    flIxlaVexContentContainer, ivWishAwardChange, ivWishCompleted, ivIxlaVexAdd,
                    ivIxlaVexIcon, llUserIxlaVexProgress, pbWishProgress, tvWishAwardSelected,
                    tvIxlaVexAdd, tvWishItemGiftName, tvWishProgressDesc);
        }
        // Example: if only R.id.cl_wish_award_container is absent, the second check breaks with id
        // set to it, and getResourceName gives a name of the form
        // package:id/cl_wish_award_container for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends in NullPointerException. The name lookup above can itself throw
        // Resources.NotFoundException if the ID has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
