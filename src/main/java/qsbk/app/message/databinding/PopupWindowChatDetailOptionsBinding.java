/*
 * Binds the popup_window_chat_detail_options layout, a LinearLayout root with three TextView
 * buttons. Both inflate overloads end in the three-argument form, which inflates the root
 * detached, attaches it to parent only on request, and hands that root to bind. bind looks up
 * btn_clear_chat_record, btn_operate_black and btn_operate_report in that order and throws with
 * the name of the first one not found.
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

public final class PopupWindowChatDetailOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearChatRecord;

  @NonNull
  public final TextView btnOperateBlack;

  @NonNull
  public final TextView btnOperateReport;

  private PopupWindowChatDetailOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClearChatRecord, @NonNull TextView btnOperateBlack,
      @NonNull TextView btnOperateReport) {
    this.rootView = rootView;
    this.btnClearChatRecord = btnClearChatRecord;
    this.btnOperateBlack = btnOperateBlack;
    this.btnOperateReport = btnOperateReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowChatDetailOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowChatDetailOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the new root rather than the parent;
    // any attaching is done separately below.
    View root = inflater.inflate(R.layout.popup_window_chat_detail_options, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null, since there is
      // no container to add the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowChatDetailOptionsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.btn_clear_chat_record;
      TextView btnClearChatRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnClearChatRecord == null) {
        break missingId;
      }

      id = R.id.btn_operate_black;
      TextView btnOperateBlack = ViewBindings.findChildViewById(rootView, id);
      if (btnOperateBlack == null) {
        break missingId;
      }

      id = R.id.btn_operate_report;
      TextView btnOperateReport = ViewBindings.findChildViewById(rootView, id);
      if (btnOperateReport == null) {
        break missingId;
      }

      // The cast to LinearLayout lets getRoot return the narrower type; a root of any other class
      // throws ClassCastException.
      return new PopupWindowChatDetailOptionsBinding((LinearLayout) rootView, btnClearChatRecord,
          btnOperateBlack, btnOperateReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
