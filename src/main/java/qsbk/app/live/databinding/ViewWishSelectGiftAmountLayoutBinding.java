/*
 * Binds the confirm text view and the option container of view_wish_select_gift_amount_layout,
 * whose root is a LinearLayout. The inflate overloads either leave the layout detached or, when
 * asked, append it to a parent. Both pass the new root to bind, which finds the two children by
 * ID.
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

public final class ViewWishSelectGiftAmountLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnIxlaVexSelectConfirm;

    @NonNull
    public final LinearLayout llIxlaVexSelectContainer;

    private ViewWishSelectGiftAmountLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnIxlaVexSelectConfirm,
            @NonNull LinearLayout llIxlaVexSelectContainer) {
        this.rootView = rootView;
        this.btnIxlaVexSelectConfirm = btnIxlaVexSelectConfirm;
        this.llIxlaVexSelectContainer = llIxlaVexSelectContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWishSelectGiftAmountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params. The
        // view stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWishSelectGiftAmountLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here, so the view is added at most once, by the addView below,
        // while parent still supplies layout params.
        View root = inflater.inflate(R.layout.view_wish_select_gift_amount_layout, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewWishSelectGiftAmountLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.btn_wish_gift_select_confirm;
            TextView btnIxlaVexSelectConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnIxlaVexSelectConfirm == null) {
                break missingId;
            }

            id = R.id.ll_wish_gift_select_container;
            LinearLayout llIxlaVexSelectContainer = ViewBindings.findChildViewById(rootView, id);
            if (llIxlaVexSelectContainer == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout. Otherwise this cast throws
            // ClassCastException even though both children were found.
            return new ViewWishSelectGiftAmountLayoutBinding((LinearLayout) rootView,
                    btnIxlaVexSelectConfirm, llIxlaVexSelectContainer);
        }
        // Example: if ll_wish_gift_select_container is missing, the confirm lookup passes and the
        // second check breaks with id set to it, so the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
