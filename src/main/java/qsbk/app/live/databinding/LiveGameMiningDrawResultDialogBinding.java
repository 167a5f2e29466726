/*
 * Binds a mining draw result dialog: a frame layout root holding a close button, two drawee
 * images, image views named and and ivWho, and two tip text views. inflate builds the layout
 * unattached, adds it to a parent only on request, and passes the root to bind. bind resolves
 * seven children by id in a fixed order and reuses the root for the ivUp field. It then builds the
 * holder, or throws with the name of the first missing id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGameMiningDrawResultDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView and;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final SimpleDraweeView image2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout ivUp;

  @NonNull
  public final ImageView ivWho;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTips2;

  private LiveGameMiningDrawResultDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView and, @NonNull SimpleDraweeView image, @NonNull SimpleDraweeView image2,
      @NonNull ImageView ivClose, @NonNull FrameLayout ivUp, @NonNull ImageView ivWho,
      @NonNull TextView tvTips, @NonNull TextView tvTips2) {
    this.rootView = rootView;
    this.and = and;
    this.image = image;
    this.image2 = image2;
    this.ivClose = ivClose;
    this.ivUp = ivUp;
    this.ivWho = ivWho;
    this.tvTips = tvTips;
    this.tvTips2 = tvTips2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameMiningDrawResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params; callers that need them should use
    // the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameMiningDrawResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false so the returned view is the dialog's own root, which bind requires.
    View root = inflater.inflate(R.layout.live_game_mining_draw_result_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameMiningDrawResultDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order decides which id is reported when several are absent: the message names
    // only the first one missing in the sequence below.
    missingId: {
      id = R.id.and;
      ImageView and = ViewBindings.findChildViewById(rootView, id);
      if (and == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image2;
      SimpleDraweeView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // ivUp is the root frame layout itself and not a child, so it needs no null check and cannot
      // trigger the error path.
      FrameLayout ivUp = (FrameLayout) rootView;

      id = R.id.iv_who;
      ImageView ivWho = ViewBindings.findChildViewById(rootView, id);
      if (ivWho == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      // rootView and ivUp receive the same object, so getRoot() and ivUp are two references to one
      // view.
      return new LiveGameMiningDrawResultDialogBinding((FrameLayout) rootView, and, image, image2,
          ivClose, ivUp, ivWho, tvTips, tvTips2);
    }
    // Reached only through a break, with id set by the failing lookup. For example, if only
    // tv_tips2 is absent, all six earlier lookups succeed and its name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
