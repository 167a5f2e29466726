/*
 * Binds the live_red_envelopes_dialog layout: a FrameLayout root over a content LinearLayout with
 * avatar, name, password and tips text, a title image, a close icon and a send button. inflate
 * hands the inflated tree to bind, which resolves all eight children by id before calling the
 * private constructor, so a returned binding never holds a null view. If the layout lacks any of
 * them, bind throws instead of returning a partial binding.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveRedEnvelopesDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other fields, it is not looked up; it is the view passed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvTips;

  private LiveRedEnvelopesDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnSend,
      @NonNull SimpleDraweeView ivAvatar, @NonNull ImageView ivClose, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llContent, @NonNull TextView tvName, @NonNull TextView tvPwd,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llContent = llContent;
    this.tvName = tvName;
    this.tvPwd = tvPwd;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRedEnvelopesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRedEnvelopesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets LayoutInflater build fitting layout params without attaching. The
    // explicit addView then attaches only when asked.
    View root = inflater.inflate(R.layout.live_red_envelopes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRedEnvelopesDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so the break target knows which view was missing. Views
    // are checked in order from btn_send through tv_tips, and the first gap is the one reported.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Casting the root to FrameLayout succeeds only for trees with a FrameLayout root; other
      // roots throw ClassCastException here.
      return new LiveRedEnvelopesDialogBinding((FrameLayout) rootView, btnSend, ivAvatar, ivClose,
          ivTitle, llContent, tvName, tvPwd, tvTips);
    }
    // Builds the NullPointerException message from the resource name of the missing id, such as a
    // name ending in id/tv_pwd when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
