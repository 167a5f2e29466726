/*
 * Gives typed references to the views of the game_kitty_dialog_go_home_failed layout. inflate
 * builds the tree and calls bind, which finds five children by id and uses the root for
 * gameContainer. The binding exists only if every id resolves. A missing one produces a
 * NullPointerException with that view's resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

/**
 * Built only by bind, so rootView and gameContainer always hold the same root.
 */
public final class GameKittyDialogGoHomeFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clKittyContent;

  /**
   * Set to the root view itself, not looked up by id.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final SimpleDraweeView ivFailedIcon;

  @NonNull
  public final ImageView ivHeadIcon;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private GameKittyDialogGoHomeFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clKittyContent, @NonNull ConstraintLayout gameContainer,
      @NonNull SimpleDraweeView ivFailedIcon, @NonNull ImageView ivHeadIcon,
      @NonNull Space space1, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clKittyContent = clKittyContent;
    this.gameContainer = gameContainer;
    this.ivFailedIcon = ivFailedIcon;
    this.ivHeadIcon = ivHeadIcon;
    this.space1 = space1;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static GameKittyDialogGoHomeFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogGoHomeFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from attaching. The parent only provides layout params, and
    // addView below attaches when asked.
    View root = inflater.inflate(R.layout.game_kitty_dialog_go_home_failed, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogGoHomeFailedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The search order is cl_kitty_content, iv_failed_icon, iv_head_icon, space1, tv_confirm,
    // tv_title. If iv_head_icon is missing, the block exits with id equal to R.id.iv_head_icon and
    // the last three ids are never searched for.
    missingId: {
      id = R.id.cl_kitty_content;
      LinearLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_failed_icon;
      SimpleDraweeView ivFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFailedIcon == null) {
        break missingId;
      }

      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only once all five lookups have succeeded.
      return new GameKittyDialogGoHomeFailedBinding((ConstraintLayout) rootView, clKittyContent,
          gameContainer, ivFailedIcon, ivHeadIcon, space1, tvConfirm, tvTitle);
    }
    // Converts the failing id to its package:type/entry resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
