/*
 * Gives typed references to the views of the game_kitty_dialog_go_home_succeed layout. Both
 * inflate overloads inflate that layout and call bind. bind finds six children by id, one of them
 * a RecyclerView, and reuses the root as gameContainer. Construction happens only after every
 * lookup succeeds. Otherwise a NullPointerException names the first missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

/**
 * The private constructor means instances come only from bind, so every field holds a view from
 * one inflated tree.
 */
public final class GameKittyDialogGoHomeSucceedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clKittyContent;

  /**
   * Holds the root view, the same object getRoot returns, not a separately found child.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final ImageView ivHeadIcon;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvTitle;

  private GameKittyDialogGoHomeSucceedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clKittyContent, @NonNull ConstraintLayout gameContainer,
      @NonNull ImageView ivHeadIcon, @NonNull RecyclerView rvList, @NonNull Space space1,
      @NonNull TextView tvConfirm, @NonNull TextView tvRewardTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clKittyContent = clKittyContent;
    this.gameContainer = gameContainer;
    this.ivHeadIcon = ivHeadIcon;
    this.rvList = rvList;
    this.space1 = space1;
    this.tvConfirm = tvConfirm;
    this.tvRewardTitle = tvRewardTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached tree with no layout params from any parent.
   */
  @NonNull
  public static GameKittyDialogGoHomeSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogGoHomeSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives this layout's root. When requested, the
    // attach is done separately by addView.
    View root = inflater.inflate(R.layout.game_kitty_dialog_go_home_succeed, parent, false);
    // Calling with attachToParent true and a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogGoHomeSucceedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked from cl_kitty_content to tv_title. The first null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.cl_kitty_content;
      LinearLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      // Casts the root without a lookup, and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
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

      id = R.id.tv_reward_title;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six children are found. The root is passed for both rootView and
      // gameContainer.
      return new GameKittyDialogGoHomeSucceedBinding((ConstraintLayout) rootView, clKittyContent,
          gameContainer, ivHeadIcon, rvList, space1, tvConfirm, tvRewardTitle, tvTitle);
    }
    // Reports the missing view by its resource name, in the form package:type/entry, instead of
    // its raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
