/*
 * Binds the live-pull screen layout by resolving its root and fourteen child views into final
 * fields that remain set for as long as the caller keeps the binding. Both inflate overloads
 * delegate to bind after inflating. bind looks up the children one at a time and throws
 * NullPointerException carrying the resource name of the first absent id. The root also serves as
 * the container field, so container and getRoot return the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.IxlaVexAnimView;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.doodle.GiftDoodleDrawView;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.live.CountDownNextTextView;

/**
 * ViewBinding for {@link qsbk.app.live.R.layout#live_pull_activity}.
 */
public final class LivePullActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored in container.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id; bind assigns the root view itself here.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final FrameLayout flMyAnim;

  @NonNull
  public final LiveGiftBox giftBox;

  @NonNull
  public final GiftDoodleDrawView giftDoodleDraw;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout llAnchorInfo;

  @NonNull
  public final LinearLayout tvLiveEnded;

  @NonNull
  public final CountDownNextTextView tvLiveEndedCountDown;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UserEnterAnimView userEnterAnimView;

  /**
   * Holds the ViewStub found at bind time; a ViewStub replaces itself in the hierarchy once
   * inflated, so after that this field no longer refers to a view on screen.
   */
  @NonNull
  public final ViewStub viewStubRecommendAnchor;

  /**
   * Filled from the view with id wish_gift_anim_view, not from an id that matches the field name.
   */
  @NonNull
  public final IxlaVexAnimView ixlaVexAnimView;

  /**
   * Private, so only bind calls it, and only after all fourteen lookups have returned non-null.
   */
  private LivePullActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull EmptyPlaceholderView empty, @NonNull FrameLayout flMyAnim,
      @NonNull LiveGiftBox giftBox, @NonNull GiftDoodleDrawView giftDoodleDraw,
      @NonNull ImageView ivFullScreen, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout llAnchorInfo, @NonNull LinearLayout tvLiveEnded,
      @NonNull CountDownNextTextView tvLiveEndedCountDown, @NonNull TextView tvLocation,
      @NonNull TextView tvTitle, @NonNull UserEnterAnimView userEnterAnimView,
      @NonNull ViewStub viewStubRecommendAnchor, @NonNull IxlaVexAnimView ixlaVexAnimView) {
    this.rootView = rootView;
    this.container = container;
    this.empty = empty;
    this.flMyAnim = flMyAnim;
    this.giftBox = giftBox;
    this.giftDoodleDraw = giftDoodleDraw;
    this.ivFullScreen = ivFullScreen;
    this.layoutContent = layoutContent;
    this.llAnchorInfo = llAnchorInfo;
    this.tvLiveEnded = tvLiveEnded;
    this.tvLiveEndedCountDown = tvLiveEndedCountDown;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
    this.userEnterAnimView = userEnterAnimView;
    this.viewStubRecommendAnchor = viewStubRecommendAnchor;
    this.ixlaVexAnimView = ixlaVexAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePullActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePullActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // before the optional addView below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_pull_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePullActivityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw at the end; falling through to the
    // return means every child was found.
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a FrameLayout fails here
      // with ClassCastException rather than with the missing-view message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fl_my_anim;
      FrameLayout flMyAnim = ViewBindings.findChildViewById(rootView, id);
      if (flMyAnim == null) {
        break missingId;
      }

      id = R.id.gift_box;
      LiveGiftBox giftBox = ViewBindings.findChildViewById(rootView, id);
      if (giftBox == null) {
        break missingId;
      }

      id = R.id.gift_doodle_draw;
      GiftDoodleDrawView giftDoodleDraw = ViewBindings.findChildViewById(rootView, id);
      if (giftDoodleDraw == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ll_anchor_info;
      LinearLayout llAnchorInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAnchorInfo == null) {
        break missingId;
      }

      id = R.id.tv_live_ended;
      LinearLayout tvLiveEnded = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveEnded == null) {
        break missingId;
      }

      id = R.id.tv_live_ended_count_down;
      CountDownNextTextView tvLiveEndedCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveEndedCountDown == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.user_enter_anim_view;
      UserEnterAnimView userEnterAnimView = ViewBindings.findChildViewById(rootView, id);
      if (userEnterAnimView == null) {
        break missingId;
      }

      id = R.id.view_stub_recommend_anchor;
      ViewStub viewStubRecommendAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewStubRecommendAnchor == null) {
        break missingId;
      }

      id = R.id.wish_gift_anim_view;
      IxlaVexAnimView ixlaVexAnimView = ViewBindings.findChildViewById(rootView, id);
      if (ixlaVexAnimView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container, so those two fields alias one
      // FrameLayout.
      return new LivePullActivityBinding((FrameLayout) rootView, container, empty, flMyAnim,
          giftBox, giftDoodleDraw, ivFullScreen, layoutContent, llAnchorInfo, tvLiveEnded,
          tvLiveEndedCountDown, tvLocation, tvTitle, userEnterAnimView, viewStubRecommendAnchor,
          ixlaVexAnimView);
    }
    // The message names only the first missing id in the order above; with both gift_box and
    // tv_title absent, it names gift_box because gift_box is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
