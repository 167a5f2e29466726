/*
 * Binds the popup_window_msg_item_options layout, a LinearLayout root with two TextViews,
 * btn_msg_item_copy and btn_msg_item_delete. inflate builds the root detached, optionally adds it
 * to parent, and passes it to bind. bind resolves both ids in order, then either wraps them with
 * the cast root or throws for the first one missing.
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

public final class PopupWindowMsgItemOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMsgItemCopy;

  @NonNull
  public final TextView btnMsgItemDelete;

  private PopupWindowMsgItemOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMsgItemCopy, @NonNull TextView btnMsgItemDelete) {
    this.rootView = rootView;
    this.btnMsgItemCopy = btnMsgItemCopy;
    this.btnMsgItemDelete = btnMsgItemDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowMsgItemOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent yet and no layout
    // params taken from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowMsgItemOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_msg_item_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowMsgItemOptionsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.btn_msg_item_copy;
      TextView btnMsgItemCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgItemCopy == null) {
        break missingId;
      }

      id = R.id.btn_msg_item_delete;
      TextView btnMsgItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgItemDelete == null) {
        break missingId;
      }

      return new PopupWindowMsgItemOptionsBinding((LinearLayout) rootView, btnMsgItemCopy,
          btnMsgItemDelete);
    }
    // If btn_msg_item_delete is absent, the copy lookup has already succeeded, id holds
    // R.id.btn_msg_item_delete, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
