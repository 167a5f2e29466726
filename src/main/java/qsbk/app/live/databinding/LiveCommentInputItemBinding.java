/*
 * Binds a comment input row whose LinearLayout root is also exposed as containerComment, along
 * with a send button, an edit text, an inner LinearLayout and a text view. inflate builds the row
 * unattached with the parent's layout params, optionally adds it, then calls bind. bind looks up
 * the four children in order and throws on the first one that is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.CommonEditText;
import qsbk.app.live.R;

public final class LiveCommentInputItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * Same object as rootView; bind sets it from the root instead of from a lookup.
   */
  @NonNull
  public final LinearLayout containerComment;

  @NonNull
  public final CommonEditText etComment;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final TextView tvBarrageSwitch;

  private LiveCommentInputItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull LinearLayout containerComment, @NonNull CommonEditText etComment,
      @NonNull LinearLayout llComment, @NonNull TextView tvBarrageSwitch) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.containerComment = containerComment;
    this.etComment = etComment;
    this.llComment = llComment;
    this.tvBarrageSwitch = tvBarrageSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommentInputItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCommentInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.live_comment_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommentInputItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last; it is named in the error when that view is missing.
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The cast sits after the btn_send lookup, so a missing btn_send is reported before a wrong
      // root type. Otherwise, a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout containerComment = (LinearLayout) rootView;

      id = R.id.et_comment;
      CommonEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      // Example: with btn_send, et_comment and ll_comment present but tv_barrage_switch absent, id
      // holds R.id.tv_barrage_switch at the break and the message names that view.
      id = R.id.tv_barrage_switch;
      TextView tvBarrageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvBarrageSwitch == null) {
        break missingId;
      }

      return new LiveCommentInputItemBinding((LinearLayout) rootView, btnSend, containerComment,
          etComment, llComment, tvBarrageSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
