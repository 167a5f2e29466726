/*
 * Binds the chat detail options dialog layout to typed fields: a LinearLayout root and six
 * children found by id, one plain View and five TextViews. inflate builds the tree from
 * chat_detail_more_dialog and hands it to bind. bind resolves each id in a fixed order and either
 * returns a binding with all fields set or throws NullPointerException naming the first id it
 * could not find.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.message.R;

/**
 * All fields are final and set once by the private constructor, which only bind calls.
 */
public final class ChatDetailMoreDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so any widget carrying line_follow satisfies the lookup.
     */
    @NonNull
    public final View lineFollow;

    @NonNull
    public final TextView tvBlacklist;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvClearChatRecord;

    @NonNull
    public final TextView tvFollow;

    @NonNull
    public final TextView tvReport;

    /**
     * Private so instances come only from bind, after every view has been found.
     */
    private ChatDetailMoreDialogBinding(@NonNull LinearLayout rootView, @NonNull View lineFollow,
                                        @NonNull TextView tvBlacklist, @NonNull TextView tvCancel,
                                        @NonNull TextView tvClearChatRecord, @NonNull TextView tvFollow,
                                        @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.lineFollow = lineFollow;
        this.tvBlacklist = tvBlacklist;
        this.tvCancel = tvCancel;
        this.tvClearChatRecord = tvClearChatRecord;
        this.tvFollow = tvFollow;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatDetailMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the caller must attach getRoot() and no container supplies its layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatDetailMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if present, only provides layout params here because attaching is always
        // off. The addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_detail_more_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatDetailMoreDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that could not be found.
        int id;
        missingId: {
            id = R.id.line_follow;
            // Searches rootView's descendants only. With several ids absent, the message names the
            // earliest in this order, e.g. tv_blacklist before tv_report.
            View lineFollow = ViewBindings.findChildViewById(rootView, id);
            if (lineFollow == null) {
                break missingId;
            }

            id = R.id.tv_blacklist;
            TextView tvBlacklist = ViewBindings.findChildViewById(rootView, id);
            if (tvBlacklist == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_clear_chat_record;
            TextView tvClearChatRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvClearChatRecord == null) {
                break missingId;
            }

            id = R.id.tv_follow;
            TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.id.tv_report;
            TextView tvReport = ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; otherwise it throws
            // ClassCastException.
            return new ChatDetailMoreDialogBinding((LinearLayout) rootView, lineFollow, tvBlacklist,
                    tvCancel, tvClearChatRecord, tvFollow, tvReport);
        }
        // id still names the failed lookup, so the message reports that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
