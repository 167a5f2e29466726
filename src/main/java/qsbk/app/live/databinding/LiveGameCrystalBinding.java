/*
 * Binds the main crystal game panel, a FrameLayout holding the bet option list, help, MVP,
 * double-card and store images, an empty placeholder, the content and bottom containers, a box
 * item row, an experience progress view, a result notification switch and three text views.
 * inflate builds the tree and bind looks up fourteen children by id in a fixed order, throwing
 * with the resource name of the first one absent. The root doubles as gameContainer, so both refer
 * to the outer frame.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.SwitchButton;
import qsbk.app.live.R;
import qsbk.app.live.widget.ExpProgressView;

public final class LiveGameCrystalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView betOptions;

  @NonNull
  public final ImageView btnHelp;

  @NonNull
  public final ImageView btnMvp;

  @NonNull
  public final EmptyPlaceholderView empty;

  /**
   * Same object as the root; bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final ConstraintLayout gameContentContainer;

  @NonNull
  public final ImageView ivDoubleCard;

  @NonNull
  public final ImageView ivStoreEntrance;

  @NonNull
  public final LinearLayout llBoxItems;

  @NonNull
  public final LinearLayout llGameBottom;

  @NonNull
  public final ExpProgressView progressView;

  @NonNull
  public final SwitchButton sbResultNotification;

  @NonNull
  public final TextView tvProgressTips;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTips;

  private LiveGameCrystalBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView betOptions, @NonNull ImageView btnHelp, @NonNull ImageView btnMvp,
      @NonNull EmptyPlaceholderView empty, @NonNull FrameLayout gameContainer,
      @NonNull ConstraintLayout gameContentContainer, @NonNull ImageView ivDoubleCard,
      @NonNull ImageView ivStoreEntrance, @NonNull LinearLayout llBoxItems,
      @NonNull LinearLayout llGameBottom, @NonNull ExpProgressView progressView,
      @NonNull SwitchButton sbResultNotification, @NonNull TextView tvProgressTips,
      @NonNull TextView tvResult, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.betOptions = betOptions;
    this.btnHelp = btnHelp;
    this.btnMvp = btnMvp;
    this.empty = empty;
    this.gameContainer = gameContainer;
    this.gameContentContainer = gameContentContainer;
    this.ivDoubleCard = ivDoubleCard;
    this.ivStoreEntrance = ivStoreEntrance;
    this.llBoxItems = llBoxItems;
    this.llGameBottom = llGameBottom;
    this.progressView = progressView;
    this.sbResultNotification = sbResultNotification;
    this.tvProgressTips = tvProgressTips;
    this.tvResult = tvResult;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.live_game_crystal, parent, false);
    // Only here is the parent added to, so attachToParent true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of the steps below fixes which id the exception reports; for example, if the empty
    // placeholder and the result text are both absent, the message names empty, because the
    // lookups stop at the first failure.
    missingId: {
      id = R.id.bet_options;
      RecyclerView betOptions = ViewBindings.findChildViewById(rootView, id);
      if (betOptions == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_mvp;
      ImageView btnMvp = ViewBindings.findChildViewById(rootView, id);
      if (btnMvp == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so it can never be the missing view and id is
      // not changed for it.
      FrameLayout gameContainer = (FrameLayout) rootView;

      id = R.id.game_content_container;
      ConstraintLayout gameContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContentContainer == null) {
        break missingId;
      }

      id = R.id.iv_double_card;
      ImageView ivDoubleCard = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleCard == null) {
        break missingId;
      }

      id = R.id.iv_store_entrance;
      ImageView ivStoreEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreEntrance == null) {
        break missingId;
      }

      id = R.id.ll_box_items;
      LinearLayout llBoxItems = ViewBindings.findChildViewById(rootView, id);
      if (llBoxItems == null) {
        break missingId;
      }

      id = R.id.ll_game_bottom;
      LinearLayout llGameBottom = ViewBindings.findChildViewById(rootView, id);
      if (llGameBottom == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // Typed as this module's own progress widget; a view with this id of another class makes the
      // assignment throw a ClassCastException instead of reporting it as missing.
      ExpProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.sb_result_notification;
      // The switch comes from the core widget package, so the layout must declare that exact class
      // under this id for the assignment to succeed.
      SwitchButton sbResultNotification = ViewBindings.findChildViewById(rootView, id);
      if (sbResultNotification == null) {
        break missingId;
      }

      id = R.id.tv_progress_tips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; it is passed both as the binding root and,
      // through gameContainer, as a field.
      return new LiveGameCrystalBinding((FrameLayout) rootView, betOptions, btnHelp, btnMvp, empty,
          gameContainer, gameContentContainer, ivDoubleCard, ivStoreEntrance, llBoxItems,
          llGameBottom, progressView, sbResultNotification, tvProgressTips, tvResult, tvTips);
    }
    // Reached only after a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
