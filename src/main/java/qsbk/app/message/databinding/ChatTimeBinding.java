/*
 * Binds a layout whose root is a single TextView; that view is also exposed as chatTimeId. No id
 * lookup is needed, so bind only checks for null and casts.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.message.R;

public final class ChatTimeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView chatTimeId;

    private ChatTimeBinding(@NonNull TextView rootView, @NonNull TextView chatTimeId) {
        this.rootView = rootView;
        this.chatTimeId = chatTimeId;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // The caller must attach the returned root, since no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTimeBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent only provides layout params here; attaching happens through the addView below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTimeBinding bind(@NonNull View rootView) {
        // An explicit check, since there are no child lookups to fail with a named id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view, so chatTimeId and getRoot() are the same object. A
        // non-TextView root throws ClassCastException.
        TextView chatTimeId = (TextView) rootView;

        return new ChatTimeBinding((TextView) rootView, chatTimeId);
    }
}
