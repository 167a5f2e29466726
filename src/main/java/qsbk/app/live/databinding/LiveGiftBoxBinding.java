/*
 * Binds the live_gift_box layout into a container supplied by the caller instead of keeping a root
 * of its own. inflate adds the layout's views directly to parent and then binds parent itself, so
 * getRoot returns that container. bind requires eleven descendant views, including a ViewStub, and
 * checks them in a fixed order. It throws a NullPointerException naming the first id that is
 * absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.SafeViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;
import qsbk.app.live.widget.ExpProgressView;

public final class LiveGiftBoxBinding implements ViewBinding {
  /**
   * Holds whatever View was passed to bind. After inflate, this is the caller's parent, not a view
   * created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView bgGiftBox;

  @NonNull
  public final ExpProgressView expUserExp;

  @NonNull
  public final FrameLayout giftBagTips;

  @NonNull
  public final EmptyPlaceholderView giftBoxEmpty;

  @NonNull
  public final SafeViewPager giftPager;

  @NonNull
  public final LinearLayout llGifts;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final TextView tvExp;

  @NonNull
  public final TextView tvLevelProgress;

  @NonNull
  public final TextView tvUserLv;

  @NonNull
  public final ViewStub viewStubAudioGiftBox;

  private LiveGiftBoxBinding(@NonNull View rootView, @NonNull SimpleDraweeView bgGiftBox,
      @NonNull ExpProgressView expUserExp, @NonNull FrameLayout giftBagTips,
      @NonNull EmptyPlaceholderView giftBoxEmpty, @NonNull SafeViewPager giftPager,
      @NonNull LinearLayout llGifts, @NonNull MagicIndicator tabLayout, @NonNull TextView tvExp,
      @NonNull TextView tvLevelProgress, @NonNull TextView tvUserLv,
      @NonNull ViewStub viewStubAudioGiftBox) {
    this.rootView = rootView;
    this.bgGiftBox = bgGiftBox;
    this.expUserExp = expUserExp;
    this.giftBagTips = giftBagTips;
    this.giftBoxEmpty = giftBoxEmpty;
    this.giftPager = giftPager;
    this.llGifts = llGifts;
    this.tabLayout = tabLayout;
    this.tvExp = tvExp;
    this.tvLevelProgress = tvLevelProgress;
    this.tvUserLv = tvUserLv;
    this.viewStubAudioGiftBox = viewStubAudioGiftBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no overload without a parent, because the layout's views have nowhere to go but
   * into parent.
   */
  @NonNull
  public static LiveGiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Despite the @NonNull annotation, this check makes a null parent fail with a
    // NullPointerException whose message is parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into a non-null root attaches the views to it, so the layout's children become
    // children of parent and the returned view is not needed.
    inflater.inflate(R.layout.live_gift_box, parent);
    // parent, not a view from the layout, becomes the root, so each lookup searches all of
    // parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static LiveGiftBoxBinding bind(@NonNull View rootView) {
    // id records the lookup in progress. For example, with bg_gift_box and exp_user_exp found but
    // gift_bag_tips absent, the break reports gift_bag_tips.
    int id;
    missingId: {
      id = R.id.bg_gift_box;
      SimpleDraweeView bgGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (bgGiftBox == null) {
        break missingId;
      }

      id = R.id.exp_user_exp;
      ExpProgressView expUserExp = ViewBindings.findChildViewById(rootView, id);
      if (expUserExp == null) {
        break missingId;
      }

      id = R.id.gift_bag_tips;
      FrameLayout giftBagTips = ViewBindings.findChildViewById(rootView, id);
      if (giftBagTips == null) {
        break missingId;
      }

      id = R.id.gift_box_empty;
      EmptyPlaceholderView giftBoxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxEmpty == null) {
        break missingId;
      }

      id = R.id.gift_pager;
      SafeViewPager giftPager = ViewBindings.findChildViewById(rootView, id);
      if (giftPager == null) {
        break missingId;
      }

      id = R.id.ll_gifts;
      LinearLayout llGifts = ViewBindings.findChildViewById(rootView, id);
      if (llGifts == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_exp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.id.tv_level_progress;
      TextView tvLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelProgress == null) {
        break missingId;
      }

      id = R.id.tv_user_lv;
      TextView tvUserLv = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLv == null) {
        break missingId;
      }

      // The ViewStub must still be in the tree at bind time. Once it is inflated it removes itself
      // from its parent, so binding the same root again would fail on this id.
      id = R.id.view_stub_audio_gift_box;
      ViewStub viewStubAudioGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (viewStubAudioGiftBox == null) {
        break missingId;
      }

      // rootView is stored with no cast, so any View works as the root.
      return new LiveGiftBoxBinding(rootView, bgGiftBox, expUserExp, giftBagTips, giftBoxEmpty,
          giftPager, llGifts, tabLayout, tvExp, tvLevelProgress, tvUserLv, viewStubAudioGiftBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
