/*
 * Binds a layout consisting of one SimpleDraweeView that is both the root and the
 * chatUserCardGalleryListItemSdv field. inflate builds it from chat_user_card_gallery and bind
 * wraps it without any id lookups.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;

public final class ChatUserCardGalleryBinding implements ViewBinding {
    @NonNull
    private final SimpleDraweeView rootView;

    @NonNull
    public final SimpleDraweeView chatUserCardGalleryListItemSdv;

    private ChatUserCardGalleryBinding(@NonNull SimpleDraweeView rootView,
                                       @NonNull SimpleDraweeView chatUserCardGalleryListItemSdv) {
        this.rootView = rootView;
        this.chatUserCardGalleryListItemSdv = chatUserCardGalleryListItemSdv;
    }

    @Override
    @NonNull
    public SimpleDraweeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatUserCardGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is unattached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatUserCardGalleryBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always off in this call, so a parent only supplies layout params. The
        // addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_user_card_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatUserCardGalleryBinding bind(@NonNull View rootView) {
        // The null check gives a clear message, since there are no child lookups that could report
        // a missing id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the inflated root to be a SimpleDraweeView; another type throws
        // ClassCastException. The field and getRoot() therefore hold the same reference.
        SimpleDraweeView chatUserCardGalleryListItemSdv = (SimpleDraweeView) rootView;

        return new ChatUserCardGalleryBinding((SimpleDraweeView) rootView, chatUserCardGalleryListItemSdv);
    }
}
