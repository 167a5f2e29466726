/*
 * Binds a mining draw tips dialog whose frame layout root holds a title, a tips text, an image,
 * cancel and confirm text buttons, and an ignore control built as a linear layout. The inflate
 * overloads produce an unattached root, optionally add it to a parent, and hand it to bind. bind
 * looks up six children by id and takes the root itself as ivUp. A complete holder is returned
 * only when every lookup succeeds; otherwise a NullPointerException names the first missing id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGameMiningDrawTipsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout btnIgnore;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final FrameLayout ivUp;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private LiveGameMiningDrawTipsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull LinearLayout btnIgnore,
      @NonNull ImageView ivImage, @NonNull FrameLayout ivUp, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnIgnore = btnIgnore;
    this.ivImage = ivImage;
    this.ivUp = ivUp;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameMiningDrawTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameMiningDrawTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the dialog root itself and not the parent.
    View root = inflater.inflate(R.layout.live_game_mining_draw_tips_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameMiningDrawTipsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_ignore;
      // btnIgnore is typed as a LinearLayout, so the element with this id must be one, or a
      // subclass, or the assignment fails with a ClassCastException.
      LinearLayout btnIgnore = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnore == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Taken from the root and not found by id, so ivUp never causes a missing-view error and
      // always equals getRoot().
      FrameLayout ivUp = (FrameLayout) rootView;

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. btnCancel and btnConfirm share a
      // type, so swapping them would still compile but tie each field to the other view.
      return new LiveGameMiningDrawTipsDialogBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          btnIgnore, ivImage, ivUp, tvTips, tvTitle);
    }
    // Only the failing lookup's id is known here. For example, if btn_confirm is absent, the
    // method stops before checking btn_ignore or anything after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
