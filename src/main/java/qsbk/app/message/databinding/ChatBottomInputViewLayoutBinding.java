/*
 * Binds the chat input bar layout to typed fields: the FrameLayout root, a hint text view, a send
 * text view and an edit field. Both inflate overloads build the tree and pass it to bind. bind
 * finds each child by id and either returns a binding with every field set or throws
 * NullPointerException naming the absent id.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.message.R;

/**
 * The constructor is private, so instances only come from bind, and every field is set once there.
 */
public final class ChatBottomInputViewLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView bottomEditHint;

    @NonNull
    public final TextView bottomInputSend;

    @NonNull
    public final EditText bottomOriginEditId;

    private ChatBottomInputViewLayoutBinding(@NonNull FrameLayout rootView,
                                             @NonNull AppCompatTextView bottomEditHint, @NonNull TextView bottomInputSend,
                                             @NonNull EditText bottomOriginEditId) {
        this.rootView = rootView;
        this.bottomEditHint = bottomEditHint;
        this.bottomInputSend = bottomInputSend;
        this.bottomOriginEditId = bottomOriginEditId;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatBottomInputViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is left for
        // the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatBottomInputViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params, with attaching always off.
        // The addView below does the attaching, so parent must be non-null whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.chat_bottom_input_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatBottomInputViewLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.bottom_edit_hint;
            // Lookups run in a fixed order, so when several ids are absent the message names the
            // earliest, e.g. bottom_input_send rather than bottom_origin_edit_id.
            AppCompatTextView bottomEditHint = ViewBindings.findChildViewById(rootView, id);
            if (bottomEditHint == null) {
                break missingId;
            }

            id = R.id.bottom_input_send;
            TextView bottomInputSend = ViewBindings.findChildViewById(rootView, id);
            if (bottomInputSend == null) {
                break missingId;
            }

            id = R.id.bottom_origin_edit_id;
            EditText bottomOriginEditId = ViewBindings.findChildViewById(rootView, id);
            if (bottomOriginEditId == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a FrameLayout; any other root
            // throws ClassCastException here.
            return new ChatBottomInputViewLayoutBinding((FrameLayout) rootView, bottomEditHint,
                    bottomInputSend, bottomOriginEditId);
        }
        // Turns the numeric id into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
