/*
 * Binds the live_guard_task_item layout: a LinearLayout root with an action button, an image, a
 * BloggerSansBoldItalicTextView and two more text views. inflate builds the tree and hands its
 * root to bind. bind checks the five children in order and builds the binding only when all are
 * present; the first absent one ends in a NullPointerException naming its id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

public final class LiveGuardTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final SimpleDraweeView ivImage;

  /**
   * Typed as BloggerSansBoldItalicTextView rather than TextView, so callers reach that class's
   * members without casting.
   */
  @NonNull
  public final BloggerSansBoldItalicTextView tvIntimacy;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes only views it has already found non-null.
   */
  private LiveGuardTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull SimpleDraweeView ivImage, @NonNull BloggerSansBoldItalicTextView tvIntimacy,
      @NonNull TextView tvReward, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivImage = ivImage;
    this.tvIntimacy = tvIntimacy;
    this.tvReward = tvReward;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGuardTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGuardTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below only when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.live_guard_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGuardTaskItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_intimacy;
      // The generic lookup casts to BloggerSansBoldItalicTextView, so a view of another class
      // under tv_intimacy throws ClassCastException rather than the missing-id error.
      BloggerSansBoldItalicTextView tvIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacy == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LiveGuardTaskItemBinding((LinearLayout) rootView, btnAction, ivImage, tvIntimacy,
          tvReward, tvTitle);
    }
    // Example: with tv_reward absent, three lookups pass, tv_title is never checked, and the
    // message ends in id/tv_reward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
