/*
 * Gives typed access to the views of the game_kitty_dialog_store layout: a ConstraintLayout
 * content area, two ImageViews, a RecyclerView, a Space and two TextViews. Either inflate overload
 * builds the tree from that layout and hands its root to bind. bind resolves each child by id and
 * returns a filled instance, or throws naming the first id it could not find. All fields are final
 * and set once in the private constructor, so a binding always describes one inflated tree.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class GameKittyDialogStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clKittyContent;

  /**
   * Not found by id: bind stores the root view itself here, so gameContainer and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHeadIcon;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTsClear;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private GameKittyDialogStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clKittyContent, @NonNull ConstraintLayout gameContainer,
      @NonNull ImageView ivClose, @NonNull ImageView ivHeadIcon, @NonNull RecyclerView rvContent,
      @NonNull Space space1, @NonNull TextView tvTitle, @NonNull TextView tvTsClear) {
    this.rootView = rootView;
    this.clKittyContent = clKittyContent;
    this.gameContainer = gameContainer;
    this.ivClose = ivClose;
    this.ivHeadIcon = ivHeadIcon;
    this.rvContent = rvContent;
    this.space1 = space1;
    this.tvTitle = tvTitle;
    this.tvTsClear = tvTsClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyDialogStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters for the
    // root; a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_dialog_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that was absent;
    // the search stops at the first miss and later views are not tried.
    missingId: {
      id = R.id.cl_kitty_content;
      ConstraintLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_ts_clear;
      TextView tvTsClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTsClear == null) {
        break missingId;
      }

      return new GameKittyDialogStoreBinding((ConstraintLayout) rootView, clKittyContent,
          gameContainer, ivClose, ivHeadIcon, rvContent, space1, tvTitle, tvTsClear);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into a readable
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
