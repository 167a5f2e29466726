/*
 * Binds a layout whose FrameLayout root holds one GiftSendRequestView found by id. inflate builds
 * the tree from chat_gift_reqeust and passes it to bind. bind returns the binding or throws
 * NullPointerException naming the missing id.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.message.R;
import qsbk.app.message.widget.GiftSendRequestView;

public final class ChatGiftReqeustBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GiftSendRequestView giftRequestView;

    private ChatGiftReqeustBinding(@NonNull FrameLayout rootView,
                                   @NonNull GiftSendRequestView giftRequestView) {
        this.rootView = rootView;
        this.giftRequestView = giftRequestView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatGiftReqeustBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatGiftReqeustBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always off in this call, so the parent only shapes layout params. The
        // addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_gift_reqeust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatGiftReqeustBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.gift_request_view;
            // Searches only below rootView, so the root itself never matches gift_request_view.
            GiftSendRequestView giftRequestView = ViewBindings.findChildViewById(rootView, id);
            if (giftRequestView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new ChatGiftReqeustBinding((FrameLayout) rootView, giftRequestView);
        }
        // Converts the failed id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
