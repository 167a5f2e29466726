/*
 * Gives typed, final references to the views of the game_kitty layout, so callers need no id
 * lookups of their own. Both inflate overloads build the view tree from that layout and pass its
 * root to bind. bind finds each child by id in a fixed order and calls the private constructor
 * only after every lookup has succeeded. The root is kept twice, as rootView behind getRoot and as
 * the public gameContainer field, so both refer to the same ConstraintLayout. A layout that lacks
 * any expected id makes bind throw instead of returning a partly filled binding.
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
import qsbk.app.live.widget.game.kittygohome.KittyGameAnimView;
import qsbk.app.live.widget.game.kittygohome.KittyGameTextSwitcher;

/**
 * Instances are created only by bind, so every public field holds a view found under the root that
 * was passed to it.
 */
public final class GameKittyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnHelp;

  @NonNull
  public final ImageView btnMvp;

  @NonNull
  public final ConstraintLayout clKittyContent;

  /**
   * Not found by id: bind sets it to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final SimpleDraweeView ivKittyBg;

  @NonNull
  public final ImageView ivKittyStore;

  @NonNull
  public final KittyGameAnimView kittyGameView;

  @NonNull
  public final ImageView liveBalanceIcon;

  @NonNull
  public final LinearLayout llGameBalance;

  @NonNull
  public final LinearLayout llKittyNoticeContainer;

  @NonNull
  public final Space space1;

  @NonNull
  public final KittyGameTextSwitcher textSwitcher;

  @NonNull
  public final TextView tvGameBalance;

  @NonNull
  public final TextView tvKittyCountDown;

  private GameKittyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnHelp,
      @NonNull ImageView btnMvp, @NonNull ConstraintLayout clKittyContent,
      @NonNull ConstraintLayout gameContainer, @NonNull SimpleDraweeView ivKittyBg,
      @NonNull ImageView ivKittyStore, @NonNull KittyGameAnimView kittyGameView,
      @NonNull ImageView liveBalanceIcon, @NonNull LinearLayout llGameBalance,
      @NonNull LinearLayout llKittyNoticeContainer, @NonNull Space space1,
      @NonNull KittyGameTextSwitcher textSwitcher, @NonNull TextView tvGameBalance,
      @NonNull TextView tvKittyCountDown) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.btnMvp = btnMvp;
    this.clKittyContent = clKittyContent;
    this.gameContainer = gameContainer;
    this.ivKittyBg = ivKittyBg;
    this.ivKittyStore = ivKittyStore;
    this.kittyGameView = kittyGameView;
    this.liveBalanceIcon = liveBalanceIcon;
    this.llGameBalance = llGameBalance;
    this.llKittyNoticeContainer = llKittyNoticeContainer;
    this.space1 = space1;
    this.textSwitcher = textSwitcher;
    this.tvGameBalance = tvGameBalance;
    this.tvKittyCountDown = tvKittyCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree. No parent is given, so the root gets no layout params from a
   * container, and the caller must add it to one.
   */
  @NonNull
  public static GameKittyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params here. The attach is done by addView below, and bind still receives the inflated
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.game_kitty, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup sets id before it searches, so on exit id names the view that was not found. For
    // example, if btn_help is found but btn_mvp is not, id holds R.id.btn_mvp and none of the
    // later lookups run.
    missingId: {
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

      id = R.id.cl_kitty_content;
      ConstraintLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      // Cast instead of looked up. A root that is not a ConstraintLayout throws ClassCastException
      // here, before the remaining lookups run.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_kitty_bg;
      SimpleDraweeView ivKittyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivKittyBg == null) {
        break missingId;
      }

      id = R.id.iv_kitty_store;
      ImageView ivKittyStore = ViewBindings.findChildViewById(rootView, id);
      if (ivKittyStore == null) {
        break missingId;
      }

      id = R.id.kitty_game_view;
      KittyGameAnimView kittyGameView = ViewBindings.findChildViewById(rootView, id);
      if (kittyGameView == null) {
        break missingId;
      }

      id = R.id.live_balance_icon;
      ImageView liveBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceIcon == null) {
        break missingId;
      }

      id = R.id.ll_game_balance;
      LinearLayout llGameBalance = ViewBindings.findChildViewById(rootView, id);
      if (llGameBalance == null) {
        break missingId;
      }

      id = R.id.ll_kitty_notice_container;
      LinearLayout llKittyNoticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llKittyNoticeContainer == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.text_switcher;
      KittyGameTextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.tv_game_balance;
      TextView tvGameBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBalance == null) {
        break missingId;
      }

      id = R.id.tv_kitty_count_down;
      TextView tvKittyCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvKittyCountDown == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views. The root is cast again for the
      // private field, so rootView and gameContainer are one object.
      return new GameKittyBinding((ConstraintLayout) rootView, btnHelp, btnMvp, clKittyContent,
          gameContainer, ivKittyBg, ivKittyStore, kittyGameView, liveBalanceIcon, llGameBalance,
          llKittyNoticeContainer, space1, textSwitcher, tvGameBalance, tvKittyCountDown);
    }
    // Turns the numeric id into its resource name, in the form package:type/entry, so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this binding ends here, and the caller gets no binding object
    // at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
