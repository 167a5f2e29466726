/*
 * Binds the views of the dialog_wish_layout layout to typed fields. The inflate overloads inflate
 * the layout and pass the root to bind. bind finds twelve children by ID in a fixed order, uses
 * the root itself as flRootContainer, and passes all of them positionally to the private
 * constructor. Several field names differ from the IDs behind them, for instance
 * clIxlaVexAddContainer comes from cl_wish_gift_add_container, so the constructor call is the only
 * record of which ID feeds which field. A missing child raises a NullPointerException naming its
 * ID, and getRoot returns the FrameLayout root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.DialogAnchorMakeWishBottomView;
import qsbk.app.live.ui.wish.widget.DialogWishRankView;
import qsbk.app.live.ui.wish.widget.IxlaVexView;

/**
 * {@link DialogWishLayoutBinding} 类是与 {@code dialog_wish_layout.xml} 布局文件对应的视图绑定类。
 */
public final class DialogWishLayoutBinding implements ViewBinding {
    /**
     * The view given to bind, cast to FrameLayout; flRootContainer holds the same instance.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by R.id.cl_wish_gift_add_container, not by an ID matching this field name.
     */
    @NonNull
    public final ConstraintLayout clIxlaVexAddContainer;

    /**
     * One of three FrameLayout fields; this one is the child with fl_content_container, not the
     * root.
     */
    @NonNull
    public final FrameLayout flContentContainer;

    /**
     * Assigned the root itself rather than a looked-up child, so it always equals getRoot().
     */
    @NonNull
    public final FrameLayout flRootContainer;

    @NonNull
    public final SimpleDraweeView ivWishBox;

    @NonNull
    public final DialogAnchorMakeWishBottomView llAnchorMakeWishContainer;

    @NonNull
    public final DialogWishRankView llAnchorWishProgressContainer;

    @NonNull
    public final LinearLayout llWishContent;

    @NonNull
    public final ProgressBar pbWish;

    @NonNull
    public final TextView tvWishAwardDesc;

    @NonNull
    public final TextView tvWishDesc;

    /**
     * ixlaVexView0 to ixlaVexView2 are three separately bound views with fixed IDs. Each must
     * exist in the layout or bind throws.
     */
    @NonNull
    public final IxlaVexView ixlaVexView0;

    @NonNull
    public final IxlaVexView ixlaVexView1;

    @NonNull
    public final IxlaVexView ixlaVexView2;

    /**
     * Several parameters share a type: three FrameLayouts, two TextViews and three IxlaVexViews.
     * Reordering them in the call inside bind would compile and silently swap views.
     */
    private DialogWishLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout clIxlaVexAddContainer, @NonNull FrameLayout flContentContainer,
            @NonNull FrameLayout flRootContainer, @NonNull SimpleDraweeView ivWishBox,
            @NonNull DialogAnchorMakeWishBottomView llAnchorMakeWishContainer,
            @NonNull DialogWishRankView llAnchorWishProgressContainer,
            @NonNull LinearLayout llWishContent, @NonNull ProgressBar pbWish,
            @NonNull TextView tvWishAwardDesc, @NonNull TextView tvWishDesc,
            @NonNull IxlaVexView ixlaVexView0, @NonNull IxlaVexView ixlaVexView1,
            @NonNull IxlaVexView ixlaVexView2) {
        this.rootView = rootView;
        this.clIxlaVexAddContainer = clIxlaVexAddContainer;
        this.flContentContainer = flContentContainer;
        this.flRootContainer = flRootContainer;
        this.ivWishBox = ivWishBox;
        this.llAnchorMakeWishContainer = llAnchorMakeWishContainer;
        this.llAnchorWishProgressContainer = llAnchorWishProgressContainer;
        this.llWishContent = llWishContent;
        this.pbWish = pbWish;
        this.tvWishAwardDesc = tvWishAwardDesc;
        this.tvWishDesc = tvWishDesc;
        this.ixlaVexView0 = ixlaVexView0;
        this.ixlaVexView1 = ixlaVexView1;
        this.ixlaVexView2 = ixlaVexView2;
    }

    /**
     * 从 XML 中获取视图并绑定
     *
     * @param view 包含 {@code dialog_wish_layout.xml} 的 {@link View}
     * @return 一个绑定的 {@link DialogWishLayoutBinding} 类实例
     */
    @NonNull
    public static DialogWishLayoutBinding bind(@NonNull View view) {
        // Updated before every lookup so that the failure path after the labeled block knows which
        // one came back null.
        int id;
        // Each break jumps past the return to the exception below, so no partial binding is ever
        // built.
        missingId: {
            // The ID name and the field name differ here; keep both in mind when editing the
            // layout.
            id = R.id.cl_wish_gift_add_container;
            ConstraintLayout clIxlaVexAddContainer = ViewBindings.findChildViewById(view, id);
            if (clIxlaVexAddContainer == null) {
                break missingId;
            }

            id = R.id.fl_content_container;
            FrameLayout flContentContainer = ViewBindings.findChildViewById(view, id);
            if (flContentContainer == null) {
                break missingId;
            }

            // Placed third, matching the constructor's parameter order; the cast does not update
            // id, so a non-FrameLayout root throws ClassCastException.
            FrameLayout flRootContainer = (FrameLayout) view;

            id = R.id.iv_wish_box;
            SimpleDraweeView ivWishBox = ViewBindings.findChildViewById(view, id);
            if (ivWishBox == null) {
                break missingId;
            }

            id = R.id.ll_anchor_make_wish_container;
            // Any type mismatch in these custom views shows up as a ClassCastException from the
            // generic lookup, not as the missing-ID message.
            DialogAnchorMakeWishBottomView llAnchorMakeWishContainer = ViewBindings.findChildViewById(view, id);
            if (llAnchorMakeWishContainer == null) {
                break missingId;
            }

            id = R.id.ll_anchor_wish_progress_container;
            DialogWishRankView llAnchorWishProgressContainer = ViewBindings.findChildViewById(view, id);
            if (llAnchorWishProgressContainer == null) {
                break missingId;
            }

            id = R.id.ll_wish_content;
            LinearLayout llWishContent = ViewBindings.findChildViewById(view, id);
            if (llWishContent == null) {
                break missingId;
            }

            id = R.id.pb_wish;
            ProgressBar pbWish = ViewBindings.findChildViewById(view, id);
            if (pbWish == null) {
                break missingId;
            }

            id = R.id.tv_wish_award_desc;
            TextView tvWishAwardDesc = ViewBindings.findChildViewById(view, id);
            if (tvWishAwardDesc == null) {
                break missingId;
            }

            id = R.id.tv_wish_desc;
            TextView tvWishDesc = ViewBindings.findChildViewById(view, id);
            if (tvWishDesc == null) {
                break missingId;
            }

            // The IDs wish_gift_view0 to wish_gift_view2 map in order to ixlaVexView0 to
            // ixlaVexView2; the field names do not repeat the IDs.
            id = R.id.wish_gift_view0;
            IxlaVexView ixlaVexView0 = ViewBindings.findChildViewById(view, id);
            if (ixlaVexView0 == null) {
                break missingId;
            }

            id = R.id.wish_gift_view1;
            IxlaVexView ixlaVexView1 = ViewBindings.findChildViewById(view, id);
            if (ixlaVexView1 == null) {
                break missingId;
            }

            id = R.id.wish_gift_view2;
            IxlaVexView ixlaVexView2 = ViewBindings.findChildViewById(view, id);
            if (ixlaVexView2 == null) {
                break missingId;
            }

            // The argument order must follow the constructor exactly, e.g. tvWishAwardDesc before
            // tvWishDesc, or two same-typed views would be bound to the wrong fields.
            return new DialogWishLayoutBinding((FrameLayout) view, clIxlaVexAddContainer,
                    flContentContainer, flRootContainer, ivWishBox, llAnchorMakeWishContainer,
                    llAnchorWishProgressContainer, llWishContent, pbWish, tvWishAwardDesc,
                    tvWishDesc, ixlaVexView0, ixlaVexView1, ixlaVexView2);
        }
        // For example, if the first eleven lookups succeed and wish_gift_view2 is missing, id is
        // R.id.wish_gift_view2 and the message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogWishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWishLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; when attachToParent is set, the parent is attached on the
        // next lines instead.
        View root = inflater.inflate(R.layout.dialog_wish_layout, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
