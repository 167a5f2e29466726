/*
 * Binds the views of the game_lottery layout to typed, final fields so callers can reach each one
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which pass the new root to bind, or pass an already inflated root to bind directly.
 * bind resolves the 60 child views one at a time in a fixed order. Only when every one is found
 * does it call the private constructor, which stores them. The first missing id ends the lookup
 * with a NullPointerException naming that id, and getRoot returns the LinearLayoutCompat under
 * which all the bound views sit.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.widget.FixProgressBar;
import qsbk.app.live.widget.game.GameBannerView;
import qsbk.app.live.widget.game.lottery.LotteryTextSwitcher;

/**
 * Implements ViewBinding, so generic code can take any binding and call getRoot. Each instance
 * belongs to one inflated view tree, and a second inflate produces a separate instance with its
 * own views.
 */
public final class GameLotteryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its LinearLayoutCompat
   * type instead of plain View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final GameBannerView banner;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final SimpleDraweeView btnExchange;

  @NonNull
  public final SimpleDraweeView btnHelp;

  @NonNull
  public final SimpleDraweeView btnMvp;

  @NonNull
  public final LinearLayout containerCountDown;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final FrameLayout gameContainer;

  /**
   * The item numbering runs 1 to 6 and then jumps to 10. item10 pairs with item10Bg and tvItem10,
   * while items 1 to 6 pair with ivItemN, ivItemNBg and tvItemN. Each field is looked up by its
   * own id, with no array or loop.
   */
  @NonNull
  public final FrameLayout item1;

  @NonNull
  public final FrameLayout item10;

  @NonNull
  public final SimpleDraweeView item10Bg;

  @NonNull
  public final FrameLayout item2;

  @NonNull
  public final FrameLayout item3;

  @NonNull
  public final FrameLayout item4;

  @NonNull
  public final FrameLayout item5;

  @NonNull
  public final FrameLayout item6;

  /**
   * itemBox1 to itemBox4 share their numbering with tvBoxItem1 to 4 and lineItem1 to 4. Each of
   * these is still a separate required lookup in bind.
   */
  @NonNull
  public final LinearLayout itemBox1;

  @NonNull
  public final LinearLayout itemBox2;

  @NonNull
  public final LinearLayout itemBox3;

  @NonNull
  public final LinearLayout itemBox4;

  @NonNull
  public final SimpleDraweeView ivItem1;

  @NonNull
  public final SimpleDraweeView ivItem1Bg;

  @NonNull
  public final SimpleDraweeView ivItem2;

  @NonNull
  public final SimpleDraweeView ivItem2Bg;

  @NonNull
  public final SimpleDraweeView ivItem3;

  @NonNull
  public final SimpleDraweeView ivItem3Bg;

  @NonNull
  public final SimpleDraweeView ivItem4;

  @NonNull
  public final SimpleDraweeView ivItem4Bg;

  @NonNull
  public final SimpleDraweeView ivItem5;

  @NonNull
  public final SimpleDraweeView ivItem5Bg;

  @NonNull
  public final SimpleDraweeView ivItem6;

  @NonNull
  public final SimpleDraweeView ivItem6Bg;

  /**
   * Declared as plain View, so the layout may use any view class for these ids without a cast
   * failing in bind.
   */
  @NonNull
  public final View lineItem1;

  @NonNull
  public final View lineItem2;

  @NonNull
  public final View lineItem3;

  @NonNull
  public final View lineItem4;

  @NonNull
  public final LinearLayout llBoxItems;

  @NonNull
  public final LinearLayout llGameBottom;

  @NonNull
  public final SimpleDraweeView luckyBg;

  /**
   * Typed as the project's FixProgressBar, so the view with id progress_bar must be that class or
   * a subclass. Otherwise the assignment in bind throws ClassCastException rather than reporting a
   * missing id.
   */
  @NonNull
  public final FixProgressBar progressBar;

  @NonNull
  public final SimpleDraweeView recordBg;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Like progressBar, this requires the view with id text_switcher to be a LotteryTextSwitcher, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LotteryTextSwitcher textSwitcher;

  @NonNull
  public final TextView tvBoxItem1;

  @NonNull
  public final TextView tvBoxItem2;

  @NonNull
  public final TextView tvBoxItem3;

  @NonNull
  public final TextView tvBoxItem4;

  @NonNull
  public final TextView tvCountDownDream;

  @NonNull
  public final TextView tvFreeCount;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem10;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  @NonNull
  public final TextView tvItem5;

  @NonNull
  public final TextView tvItem6;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressTips;

  /**
   * Private, so bind is the only way to build an instance. bind passes the arguments by position
   * in this same order. Many neighbouring parameters share a type (SimpleDraweeView, TextView), so
   * swapping two of them still compiles and silently binds the wrong views. Keep this list and the
   * call in bind in step.
   */
  private GameLotteryBinding(@NonNull LinearLayoutCompat rootView, @NonNull GameBannerView banner,
      @NonNull SimpleDraweeView bg, @NonNull SimpleDraweeView btnExchange,
      @NonNull SimpleDraweeView btnHelp, @NonNull SimpleDraweeView btnMvp,
      @NonNull LinearLayout containerCountDown, @NonNull LinearLayout containerProgress,
      @NonNull EmptyPlaceholderView empty, @NonNull FrameLayout gameContainer,
      @NonNull FrameLayout item1, @NonNull FrameLayout item10, @NonNull SimpleDraweeView item10Bg,
      @NonNull FrameLayout item2, @NonNull FrameLayout item3, @NonNull FrameLayout item4,
      @NonNull FrameLayout item5, @NonNull FrameLayout item6, @NonNull LinearLayout itemBox1,
      @NonNull LinearLayout itemBox2, @NonNull LinearLayout itemBox3,
      @NonNull LinearLayout itemBox4, @NonNull SimpleDraweeView ivItem1,
      @NonNull SimpleDraweeView ivItem1Bg, @NonNull SimpleDraweeView ivItem2,
      @NonNull SimpleDraweeView ivItem2Bg, @NonNull SimpleDraweeView ivItem3,
      @NonNull SimpleDraweeView ivItem3Bg, @NonNull SimpleDraweeView ivItem4,
      @NonNull SimpleDraweeView ivItem4Bg, @NonNull SimpleDraweeView ivItem5,
      @NonNull SimpleDraweeView ivItem5Bg, @NonNull SimpleDraweeView ivItem6,
      @NonNull SimpleDraweeView ivItem6Bg, @NonNull View lineItem1, @NonNull View lineItem2,
      @NonNull View lineItem3, @NonNull View lineItem4, @NonNull LinearLayout llBoxItems,
      @NonNull LinearLayout llGameBottom, @NonNull SimpleDraweeView luckyBg,
      @NonNull FixProgressBar progressBar, @NonNull SimpleDraweeView recordBg,
      @NonNull LinearLayout tabContainer, @NonNull LotteryTextSwitcher textSwitcher,
      @NonNull TextView tvBoxItem1, @NonNull TextView tvBoxItem2, @NonNull TextView tvBoxItem3,
      @NonNull TextView tvBoxItem4, @NonNull TextView tvCountDownDream,
      @NonNull TextView tvFreeCount, @NonNull TextView tvItem1, @NonNull TextView tvItem10,
      @NonNull TextView tvItem2, @NonNull TextView tvItem3, @NonNull TextView tvItem4,
      @NonNull TextView tvItem5, @NonNull TextView tvItem6, @NonNull TextView tvMax,
      @NonNull TextView tvProgress, @NonNull TextView tvProgressTips) {
    // Stores each reference without checking it. The non-null guarantee comes entirely from the
    // checks in bind.
    this.rootView = rootView;
    this.banner = banner;
    this.bg = bg;
    this.btnExchange = btnExchange;
    this.btnHelp = btnHelp;
    this.btnMvp = btnMvp;
    this.containerCountDown = containerCountDown;
    this.containerProgress = containerProgress;
    this.empty = empty;
    this.gameContainer = gameContainer;
    this.item1 = item1;
    this.item10 = item10;
    this.item10Bg = item10Bg;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.itemBox1 = itemBox1;
    this.itemBox2 = itemBox2;
    this.itemBox3 = itemBox3;
    this.itemBox4 = itemBox4;
    this.ivItem1 = ivItem1;
    this.ivItem1Bg = ivItem1Bg;
    this.ivItem2 = ivItem2;
    this.ivItem2Bg = ivItem2Bg;
    this.ivItem3 = ivItem3;
    this.ivItem3Bg = ivItem3Bg;
    this.ivItem4 = ivItem4;
    this.ivItem4Bg = ivItem4Bg;
    this.ivItem5 = ivItem5;
    this.ivItem5Bg = ivItem5Bg;
    this.ivItem6 = ivItem6;
    this.ivItem6Bg = ivItem6Bg;
    this.lineItem1 = lineItem1;
    this.lineItem2 = lineItem2;
    this.lineItem3 = lineItem3;
    this.lineItem4 = lineItem4;
    this.llBoxItems = llBoxItems;
    this.llGameBottom = llGameBottom;
    this.luckyBg = luckyBg;
    this.progressBar = progressBar;
    this.recordBg = recordBg;
    this.tabContainer = tabContainer;
    this.textSwitcher = textSwitcher;
    this.tvBoxItem1 = tvBoxItem1;
    this.tvBoxItem2 = tvBoxItem2;
    this.tvBoxItem3 = tvBoxItem3;
    this.tvBoxItem4 = tvBoxItem4;
    this.tvCountDownDream = tvCountDownDream;
    this.tvFreeCount = tvFreeCount;
    this.tvItem1 = tvItem1;
    this.tvItem10 = tvItem10;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItem5 = tvItem5;
    this.tvItem6 = tvItem6;
    this.tvMax = tvMax;
    this.tvProgress = tvProgress;
    this.tvProgressTips = tvProgressTips;
  }

  /**
   * Covariant override of ViewBinding.getRoot. Callers holding this class get the
   * LinearLayoutCompat type without casting, while ViewBinding users still see a View.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root is therefore left detached, and LayoutInflater ignores
   * layout_ attributes on the layout's root element, because there is no parent to build
   * LayoutParams from.
   */
  @NonNull
  public static GameLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing a non-null parent without
   * attaching still lets LayoutInflater build LayoutParams for the root from that parent.
   */
  @NonNull
  public static GameLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, even when the caller asked to attach. With true,
    // LayoutInflater returns the parent instead of the inflated root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.game_lottery, parent, false);
    // Attaches by hand once inflation is done. With attachToParent true and a null parent, the
    // addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView. If bind then throws for a missing view, the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one produced by inflate. A root from another layout fails at the
   * first id it lacks. A root that has all the ids but is not a LinearLayoutCompat fails with
   * ClassCastException at the final cast.
   */
  @NonNull
  public static GameLotteryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the id of the failed lookup when
    // control reaches the error path after a break.
    int id;
    // Labeled block used as a forward jump. Each break skips the rest of the block, including the
    // return, and lands on the error code below. The label shares its name with the String local
    // declared later, but Java keeps labels and variables in separate namespaces, so they do not
    // clash.
    missingId: {
      id = R.id.banner;
      // ViewBindings.findChildViewById is generic in its return type. The checked cast to
      // GameBannerView happens here at the assignment, so a view of another class under this id
      // throws ClassCastException instead of taking the null branch.
      GameBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        // Stops at the first missing view. Later ids are never checked, so only one missing id is
        // reported per call even when several are absent.
        break missingId;
      }

      // Lookups run in alphabetical order of the id names. When several views are missing, the one
      // reported is the first in this order: with both banner and tv_max absent, banner is named.
      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_exchange;
      SimpleDraweeView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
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

      id = R.id.container_progress;
      LinearLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.game_container;
      FrameLayout gameContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContainer == null) {
        break missingId;
      }

      // Alphabetical order puts item_10 right after item_1 and before item_2, which matches the
      // constructor's parameter order (item1, item10, item10Bg, item2). Any new id must go into
      // both the lookups and the constructor in the same position.
      id = R.id.item_1;
      FrameLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_10;
      FrameLayout item10 = ViewBindings.findChildViewById(rootView, id);
      if (item10 == null) {
        break missingId;
      }

      id = R.id.item_10_bg;
      SimpleDraweeView item10Bg = ViewBindings.findChildViewById(rootView, id);
      if (item10Bg == null) {
        break missingId;
      }

      id = R.id.item_2;
      FrameLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item_3;
      FrameLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item_4;
      FrameLayout item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item_5;
      FrameLayout item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item_6;
      FrameLayout item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.item_box_1;
      LinearLayout itemBox1 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox1 == null) {
        break missingId;
      }

      id = R.id.item_box_2;
      LinearLayout itemBox2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox2 == null) {
        break missingId;
      }

      id = R.id.item_box_3;
      LinearLayout itemBox3 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox3 == null) {
        break missingId;
      }

      id = R.id.item_box_4;
      LinearLayout itemBox4 = ViewBindings.findChildViewById(rootView, id);
      if (itemBox4 == null) {
        break missingId;
      }

      id = R.id.iv_item_1;
      SimpleDraweeView ivItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1 == null) {
        break missingId;
      }

      id = R.id.iv_item_1_bg;
      SimpleDraweeView ivItem1Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1Bg == null) {
        break missingId;
      }

      id = R.id.iv_item_2;
      SimpleDraweeView ivItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2 == null) {
        break missingId;
      }

      id = R.id.iv_item_2_bg;
      SimpleDraweeView ivItem2Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2Bg == null) {
        break missingId;
      }

      id = R.id.iv_item_3;
      SimpleDraweeView ivItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem3 == null) {
        break missingId;
      }

      id = R.id.iv_item_3_bg;
      SimpleDraweeView ivItem3Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem3Bg == null) {
        break missingId;
      }

      id = R.id.iv_item_4;
      SimpleDraweeView ivItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem4 == null) {
        break missingId;
      }

      id = R.id.iv_item_4_bg;
      SimpleDraweeView ivItem4Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem4Bg == null) {
        break missingId;
      }

      id = R.id.iv_item_5;
      SimpleDraweeView ivItem5 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem5 == null) {
        break missingId;
      }

      id = R.id.iv_item_5_bg;
      SimpleDraweeView ivItem5Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem5Bg == null) {
        break missingId;
      }

      id = R.id.iv_item_6;
      SimpleDraweeView ivItem6 = ViewBindings.findChildViewById(rootView, id);
      if (ivItem6 == null) {
        break missingId;
      }

      id = R.id.iv_item_6_bg;
      SimpleDraweeView ivItem6Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivItem6Bg == null) {
        break missingId;
      }

      // These four lookups return plain View, so only their presence is checked and never their
      // class.
      id = R.id.line_item_1;
      View lineItem1 = ViewBindings.findChildViewById(rootView, id);
      if (lineItem1 == null) {
        break missingId;
      }

      id = R.id.line_item_2;
      View lineItem2 = ViewBindings.findChildViewById(rootView, id);
      if (lineItem2 == null) {
        break missingId;
      }

      id = R.id.line_item_3;
      View lineItem3 = ViewBindings.findChildViewById(rootView, id);
      if (lineItem3 == null) {
        break missingId;
      }

      id = R.id.line_item_4;
      View lineItem4 = ViewBindings.findChildViewById(rootView, id);
      if (lineItem4 == null) {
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

      id = R.id.lucky_bg;
      SimpleDraweeView luckyBg = ViewBindings.findChildViewById(rootView, id);
      if (luckyBg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FixProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.record_bg;
      SimpleDraweeView recordBg = ViewBindings.findChildViewById(rootView, id);
      if (recordBg == null) {
        break missingId;
      }

      // This id is spelled in camel case unlike its neighbours. The field name matches it as
      // written, and renaming it in the layout would change R.id.tabContainer and break this line
      // at compile time.
      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.text_switcher;
      LotteryTextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.tv_box_item_1;
      TextView tvBoxItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxItem1 == null) {
        break missingId;
      }

      id = R.id.tv_box_item_2;
      TextView tvBoxItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxItem2 == null) {
        break missingId;
      }

      id = R.id.tv_box_item_3;
      TextView tvBoxItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxItem3 == null) {
        break missingId;
      }

      id = R.id.tv_box_item_4;
      TextView tvBoxItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxItem4 == null) {
        break missingId;
      }

      id = R.id.tv_count_down_dream;
      TextView tvCountDownDream = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownDream == null) {
        break missingId;
      }

      id = R.id.tv_free_count;
      TextView tvFreeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCount == null) {
        break missingId;
      }

      id = R.id.tv_item_1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item_10;
      TextView tvItem10 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem10 == null) {
        break missingId;
      }

      id = R.id.tv_item_2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item_3;
      TextView tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item_4;
      TextView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_item_5;
      TextView tvItem5 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem5 == null) {
        break missingId;
      }

      id = R.id.tv_item_6;
      TextView tvItem6 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem6 == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_tips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      // Reached only when all 60 lookups succeeded. The cast is the last check: a root that is not
      // a LinearLayoutCompat throws ClassCastException here, after every child was found.
      return new GameLotteryBinding((LinearLayoutCompat) rootView, banner, bg, btnExchange, btnHelp,
          btnMvp, containerCountDown, containerProgress, empty, gameContainer, item1, item10,
          item10Bg, item2, item3, item4, item5, item6, itemBox1, itemBox2, itemBox3, itemBox4,
          ivItem1, ivItem1Bg, ivItem2, ivItem2Bg, ivItem3, ivItem3Bg, ivItem4, ivItem4Bg, ivItem5,
          ivItem5Bg, ivItem6, ivItem6Bg, lineItem1, lineItem2, lineItem3, lineItem4, llBoxItems,
          llGameBottom, luckyBg, progressBar, recordBg, tabContainer, textSwitcher, tvBoxItem1,
          tvBoxItem2, tvBoxItem3, tvBoxItem4, tvCountDownDream, tvFreeCount, tvItem1, tvItem10,
          tvItem2, tvItem3, tvItem4, tvItem5, tvItem6, tvMax, tvProgress, tvProgressTips);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, of the form
    // package:id/entry. For example, if item_10 is missing, every lookup from banner through
    // item_1 passes, id is set to R.id.item_10, the break lands here, and the name ends in
    // id/item_10.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, not a checked exception, so callers of
    // inflate or bind need no throws clause. Code that wants to recover from a mismatched layout
    // must catch NullPointerException explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
