/*
 * Binds the views of the dialog_wish_add_gift_layout layout to typed fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds three children by ID, uses the root
 * itself as flRootContainer, and finds one more child under an ID that does not match its field
 * name. Any missing child stops bind with a NullPointerException naming the ID, and getRoot
 * returns the LinearLayout root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.DotView;
import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.IxlaVexSelectView;

/**
 * {@link DialogWishAddGiftLayoutBinding} 类是与 {@code dialog_wish_add_gift_layout.xml} 布局文件对应的视图绑定类。
 */
public final class DialogWishAddGiftLayoutBinding implements ViewBinding {
    /**
     * The view given to bind; flRootContainer holds the same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DotView dotGifts;

    /**
     * Not looked up by ID: bind assigns the root view itself to this field.
     */
    @NonNull
    public final LinearLayout flRootContainer;

    @NonNull
    public final ImageView ivWishAddGiftBack;

    @NonNull
    public final RecyclerView rvWishAddGift;

    /**
     * Looked up by R.id.wish_gift_select_view, so searching for the field name will not lead to
     * the ID in the layout.
     */
    @NonNull
    public final IxlaVexSelectView ixlaVexSelectView;

    private DialogWishAddGiftLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull DotView dotGifts, @NonNull LinearLayout flRootContainer,
            @NonNull ImageView ivWishAddGiftBack, @NonNull RecyclerView rvWishAddGift,
            @NonNull IxlaVexSelectView ixlaVexSelectView) {
        this.rootView = rootView;
        this.dotGifts = dotGifts;
        this.flRootContainer = flRootContainer;
        this.ivWishAddGiftBack = ivWishAddGiftBack;
        this.rvWishAddGift = rvWishAddGift;
        this.ixlaVexSelectView = ixlaVexSelectView;
    }

    /**
     * 从 XML 中获取视图并绑定
     *
     * @param view 包含 {@code dialog_wish_add_gift_layout.xml} 的 {@link View}
     * @return 一个绑定的 {@link DialogWishAddGiftLayoutBinding} 类实例
     */
    @NonNull
    public static DialogWishAddGiftLayoutBinding bind(@NonNull View view) {
        // Holds the last ID tried; the failure path after the block turns it into a resource name.
        int id;
        missingId: {
            // The first lookup; its failure is reported even if later views are missing too.
            id = R.id.dot_gifts;
            DotView dotGifts = ViewBindings.findChildViewById(view, id);
            if (dotGifts == null) {
                break missingId;
            }

            // Casting the root leaves id unchanged, so a root of another type throws
            // ClassCastException instead of the missing-ID exception.
            LinearLayout flRootContainer = (LinearLayout) view;

            id = R.id.iv_wish_add_gift_back;
            ImageView ivWishAddGiftBack = ViewBindings.findChildViewById(view, id);
            if (ivWishAddGiftBack == null) {
                break missingId;
            }

            id = R.id.rv_wish_add_gift;
            RecyclerView rvWishAddGift = ViewBindings.findChildViewById(view, id);
            if (rvWishAddGift == null) {
                break missingId;
            }

            // The ID and the field name differ, so renaming one does not rename the other.
            id = R.id.wish_gift_select_view;
            IxlaVexSelectView ixlaVexSelectView = ViewBindings.findChildViewById(view, id);
            if (ixlaVexSelectView == null) {
                break missingId;
            }

            // rootView and flRootContainer end up as the same LinearLayout instance.
            return new DialogWishAddGiftLayoutBinding((LinearLayout) view, dotGifts, flRootContainer,
                    ivWishAddGiftBack, rvWishAddGift, ixlaVexSelectView);
        }
        // For example, if rv_wish_add_gift is absent, id equals R.id.rv_wish_add_gift here, and
        // its full resource name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogWishAddGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWishAddGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; the parent, if any, only supplies layout params until
        // addView below.
        View root = inflater.inflate(R.layout.dialog_wish_add_gift_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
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
