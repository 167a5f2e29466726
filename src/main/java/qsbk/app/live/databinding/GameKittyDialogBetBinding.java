/*
 * Gives typed references to the views of the game_kitty_dialog_bet layout. The inflate overloads
 * build the tree and pass its root to bind. bind checks ten child ids in order and uses the root
 * itself for gameContainer, so getRoot and gameContainer return the same view. The object is built
 * only when every id resolves. Otherwise bind throws a NullPointerException that names the first
 * id it could not find.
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

import qsbk.app.live.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and no field can hold a
 * view from another tree.
 */
public final class GameKittyDialogBetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clKittyContent;

  @NonNull
  public final TextView etInput;

  /**
   * Set by bind to the root view, not to a child found by id.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivHeadIcon;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final LinearLayout rvList;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final TextView tvTitle;

  private GameKittyDialogBetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clKittyContent, @NonNull TextView etInput,
      @NonNull ConstraintLayout gameContainer, @NonNull ImageView ivAdd,
      @NonNull ImageView ivHeadIcon, @NonNull ImageView ivMinus, @NonNull LinearLayout rvList,
      @NonNull Space space1, @NonNull TextView tvDesc, @NonNull TextView tvExchange,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clKittyContent = clKittyContent;
    this.etInput = etInput;
    this.gameContainer = gameContainer;
    this.ivAdd = ivAdd;
    this.ivHeadIcon = ivHeadIcon;
    this.ivMinus = ivMinus;
    this.rvList = rvList;
    this.space1 = space1;
    this.tvDesc = tvDesc;
    this.tvExchange = tvExchange;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The returned root is unattached and has no parent-derived
   * layout params.
   */
  @NonNull
  public static GameKittyDialogBetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogBetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose: the parent only shapes the layout params, and
    // the explicit addView below does the attach. That way bind always sees this layout's root.
    View root = inflater.inflate(R.layout.game_kitty_dialog_bet, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogBetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run from cl_kitty_content down to tv_title. The first one that returns null stops
    // the search, and id keeps its value.
    missingId: {
      id = R.id.cl_kitty_content;
      LinearLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      id = R.id.et_input;
      TextView etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This happens after
      // cl_kitty_content and et_input have been found but before iv_add is searched for.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.rv_list;
      LinearLayout rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_exchange;
      TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached with all ten children found. The two ConstraintLayout arguments are the same
      // root view.
      return new GameKittyDialogBetBinding((ConstraintLayout) rootView, clKittyContent, etInput,
          gameContainer, ivAdd, ivHeadIcon, ivMinus, rvList, space1, tvDesc, tvExchange, tvTitle);
    }
    // getResourceName turns the int id into a package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
