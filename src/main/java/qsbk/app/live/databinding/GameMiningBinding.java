/*
 * Wraps the mining game layout, whose root is a ConstraintLayout, in an object that exposes its
 * views as fields. The inflate methods build the view tree and hand it to bind. bind looks up each
 * required child by id and returns a binding only when all of them exist. If any child is missing,
 * it throws a NullPointerException naming the resource of the first one not found. Once a binding
 * exists, every public field points to a view inside the same tree that getRoot returns.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.ui.ninepatch.FrescoNinePatchView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.widget.game.GameBannerView;
import qsbk.app.live.widget.game.mining.MiningTextSwitcher;

public final class GameMiningBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind also stores this same object in gameContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView balanceBg;

  @NonNull
  public final LinearLayout balanceContainer;

  @NonNull
  public final GameBannerView banner;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final SimpleDraweeView btnHelp;

  @NonNull
  public final SimpleDraweeView btnMvp;

  @NonNull
  public final LinearLayout containerCountDown;

  @NonNull
  public final RelativeLayout containerTab;

  @NonNull
  public final View contentTop;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final ConstraintLayout gameBody;

  /**
   * Not looked up by id: bind assigns the root view itself here, so gameContainer and getRoot()
   * always refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final RelativeLayout gameHeader;

  @NonNull
  public final View gamePlaceHolder;

  @NonNull
  public final TextView itemBox1;

  @NonNull
  public final TextView itemBox2;

  @NonNull
  public final SimpleDraweeView ivTab;

  @NonNull
  public final FrescoNinePatchView ivTabBg;

  @NonNull
  public final ConstraintLayout llGameBottom;

  @NonNull
  public final FrescoNinePatchView mineBg;

  @NonNull
  public final RecyclerView mineItems;

  @NonNull
  public final View placeholder;

  @NonNull
  public final View tabBottom;

  @NonNull
  public final MiningTextSwitcher textSwitcher;

  @NonNull
  public final SimpleDraweeView textSwitcherBg;

  @NonNull
  public final RecyclerView tlMiningArea;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final AppCompatTextView tvFreeCount;

  @NonNull
  public final SimpleDraweeView tvHistory;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so bind is the only way to obtain an instance. bind calls it only after every lookup
   * has returned a view, which is why every field can be marked non-null.
   */
  private GameMiningBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView balanceBg,
      @NonNull LinearLayout balanceContainer, @NonNull GameBannerView banner,
      @NonNull SimpleDraweeView bg, @NonNull SimpleDraweeView btnHelp,
      @NonNull SimpleDraweeView btnMvp, @NonNull LinearLayout containerCountDown,
      @NonNull RelativeLayout containerTab, @NonNull View contentTop,
      @NonNull EmptyPlaceholderView empty, @NonNull ConstraintLayout gameBody,
      @NonNull ConstraintLayout gameContainer, @NonNull RelativeLayout gameHeader,
      @NonNull View gamePlaceHolder, @NonNull TextView itemBox1, @NonNull TextView itemBox2,
      @NonNull SimpleDraweeView ivTab, @NonNull FrescoNinePatchView ivTabBg,
      @NonNull ConstraintLayout llGameBottom, @NonNull FrescoNinePatchView mineBg,
      @NonNull RecyclerView mineItems, @NonNull View placeholder, @NonNull View tabBottom,
      @NonNull MiningTextSwitcher textSwitcher, @NonNull SimpleDraweeView textSwitcherBg,
      @NonNull RecyclerView tlMiningArea, @NonNull TextView tvCountDown,
      @NonNull AppCompatTextView tvFreeCount, @NonNull SimpleDraweeView tvHistory,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.balanceBg = balanceBg;
    this.balanceContainer = balanceContainer;
    this.banner = banner;
    this.bg = bg;
    this.btnHelp = btnHelp;
    this.btnMvp = btnMvp;
    this.containerCountDown = containerCountDown;
    this.containerTab = containerTab;
    this.contentTop = contentTop;
    this.empty = empty;
    this.gameBody = gameBody;
    this.gameContainer = gameContainer;
    this.gameHeader = gameHeader;
    this.gamePlaceHolder = gamePlaceHolder;
    this.itemBox1 = itemBox1;
    this.itemBox2 = itemBox2;
    this.ivTab = ivTab;
    this.ivTabBg = ivTabBg;
    this.llGameBottom = llGameBottom;
    this.mineBg = mineBg;
    this.mineItems = mineItems;
    this.placeholder = placeholder;
    this.tabBottom = tabBottom;
    this.textSwitcher = textSwitcher;
    this.textSwitcherBg = textSwitcherBg;
    this.tlMiningArea = tlMiningArea;
    this.tvCountDown = tvCountDown;
    this.tvFreeCount = tvFreeCount;
    this.tvHistory = tvHistory;
    this.tvTips = tvTips;
  }

  /**
   * Callers use this to place the whole layout in a window or container when it was inflated
   * without being attached.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent. The caller has to add getRoot() somewhere before it
   * is shown.
   */
  @NonNull
  public static GameMiningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMiningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a non-null parent supply layout parameters for the root without
    // adding it yet. Attaching is done separately below so that bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.game_mining, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. A null parent with true
      // reaches this call and throws a NullPointerException.
      parent.addView(root);
    }
    // May still throw if the layout lacks any required view. In that case a root already added
    // above stays in the parent.
    return bind(root);
  }

  /**
   * Can be used on a tree inflated elsewhere, as long as its root is a ConstraintLayout holding
   * every id checked below. The lookups do not depend on one another, only on the ids being
   * present.
   */
  @NonNull
  public static GameMiningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each check records its id before searching, so a break leaves id holding the first missing
    // view. The checks run in a fixed order. For example, if both btn_help and tv_tips are absent,
    // the error names btn_help, because btn_help is checked first.
    missingId: {
      id = R.id.balance_bg;
      SimpleDraweeView balanceBg = ViewBindings.findChildViewById(rootView, id);
      if (balanceBg == null) {
        break missingId;
      }

      id = R.id.balance_container;
      LinearLayout balanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceContainer == null) {
        break missingId;
      }

      id = R.id.banner;
      GameBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_help;
      SimpleDraweeView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_mvp;
      SimpleDraweeView btnMvp = ViewBindings.findChildViewById(rootView, id);
      if (btnMvp == null) {
        break missingId;
      }

      id = R.id.container_count_down;
      LinearLayout containerCountDown = ViewBindings.findChildViewById(rootView, id);
      if (containerCountDown == null) {
        break missingId;
      }

      id = R.id.container_tab;
      RelativeLayout containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }

      id = R.id.content_top;
      View contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.game_body;
      ConstraintLayout gameBody = ViewBindings.findChildViewById(rootView, id);
      if (gameBody == null) {
        break missingId;
      }

      // Casts instead of searching. A root of any other type fails here with a ClassCastException,
      // but only after the eleven earlier lookups have succeeded. A missing earlier view is
      // therefore reported first.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.game_header;
      RelativeLayout gameHeader = ViewBindings.findChildViewById(rootView, id);
      if (gameHeader == null) {
        break missingId;
      }

      id = R.id.game_place_holder;
      View gamePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (gamePlaceHolder == null) {
        break missingId;
      }

      id = R.id.item_box_1;
      TextView itemBox1 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox1 == null) {
        break missingId;
      }

      id = R.id.item_box_2;
      TextView itemBox2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox2 == null) {
        break missingId;
      }

      id = R.id.iv_tab;
      SimpleDraweeView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.iv_tab_bg;
      FrescoNinePatchView ivTabBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabBg == null) {
        break missingId;
      }

      id = R.id.ll_game_bottom;
      ConstraintLayout llGameBottom = ViewBindings.findChildViewById(rootView, id);
      if (llGameBottom == null) {
        break missingId;
      }

      id = R.id.mine_bg;
      FrescoNinePatchView mineBg = ViewBindings.findChildViewById(rootView, id);
      if (mineBg == null) {
        break missingId;
      }

      id = R.id.mine_items;
      RecyclerView mineItems = ViewBindings.findChildViewById(rootView, id);
      if (mineItems == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tab_bottom;
      View tabBottom = ViewBindings.findChildViewById(rootView, id);
      if (tabBottom == null) {
        break missingId;
      }

      id = R.id.text_switcher;
      MiningTextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.text_switcher_bg;
      SimpleDraweeView textSwitcherBg = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcherBg == null) {
        break missingId;
      }

      id = R.id.tl_mining_area;
      RecyclerView tlMiningArea = ViewBindings.findChildViewById(rootView, id);
      if (tlMiningArea == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_free_count;
      AppCompatTextView tvFreeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCount == null) {
        break missingId;
      }

      id = R.id.tv_history;
      SimpleDraweeView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. The root is cast again for the rootView
      // field.
      return new GameMiningBinding((ConstraintLayout) rootView, balanceBg, balanceContainer, banner,
          bg, btnHelp, btnMvp, containerCountDown, containerTab, contentTop, empty, gameBody,
          gameContainer, gameHeader, gamePlaceHolder, itemBox1, itemBox2, ivTab, ivTabBg,
          llGameBottom, mineBg, mineItems, placeholder, tabBottom, textSwitcher, textSwitcherBg,
          tlMiningArea, tvCountDown, tvFreeCount, tvHistory, tvTips);
    }
    // Converts the numeric id of the first missing view into its full resource name, in
    // package:id/entry form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind see it unless they catch it. The message is the
    // fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
