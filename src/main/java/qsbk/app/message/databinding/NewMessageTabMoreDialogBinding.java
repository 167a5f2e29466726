/*
 * Binds the new_message_tab_more_dialog layout, a LinearLayout root with three TextViews. The
 * no-parent inflate delegates to the three-argument form. That form inflates the root detached,
 * adds it to parent only when attachToParent is true, and then binds it. bind resolves tv_cancel,
 * tv_clear_all_unread and tv_delete_all_chat in that order and throws naming the first missing id.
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

public final class NewMessageTabMoreDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearAllUnread;

  @NonNull
  public final TextView tvDeleteAllChat;

  private NewMessageTabMoreDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvClearAllUnread,
      @NonNull TextView tvDeleteAllChat) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvClearAllUnread = tvClearAllUnread;
    this.tvDeleteAllChat = tvDeleteAllChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageTabMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached, and the caller must
    // add it to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageTabMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root. With true, the inflater would
    // return parent instead, and the LinearLayout cast in bind would then be applied to the
    // parent.
    View root = inflater.inflate(R.layout.new_message_tab_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageTabMoreDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear_all_unread;
      TextView tvClearAllUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAllUnread == null) {
        break missingId;
      }

      id = R.id.tv_delete_all_chat;
      TextView tvDeleteAllChat = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAllChat == null) {
        break missingId;
      }

      return new NewMessageTabMoreDialogBinding((LinearLayout) rootView, tvCancel,
          tvClearAllUnread, tvDeleteAllChat);
    }
    // For example, a layout lacking tv_clear_all_unread breaks out after tv_cancel has resolved,
    // so the message names tv_clear_all_unread even if tv_delete_all_chat is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
