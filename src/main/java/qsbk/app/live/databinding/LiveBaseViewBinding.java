/*
 * Holds typed references to the views of the live_base_view layout, so callers can reach each one
 * without repeated lookups or casts. A caller either uses inflate, which inflates the layout into
 * a given parent and then binds that parent, or calls bind on a view that already contains the
 * layout. bind searches beneath the root for each id in a fixed order and builds the binding only
 * when all of them are present. At the first missing id it stops and throws a NullPointerException
 * naming that id's resource. The resulting object never changes: its fields are final and point at
 * the views found at bind time.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Objects;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.core.widget.textview.SimpleShapeTextView;
import qsbk.app.live.R;
import qsbk.app.live.widget.barrage.BarrageLayout;
import qsbk.app.live.widget.barrage.GlobalBarrageLayout;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.gift.FavorLayout;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.live.widget.level.LevelUpView;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.live.widget.live.WeekStarView;
import qsbk.app.stream.widget.LoadingBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so instances come only from bind, which checks every view first; no field can therefore
 * be null.
 */
public final class LiveBaseViewBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is whatever view bind was given; through inflate that is the
   * caller's parent container, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout activitiesContainer;

  @NonNull
  public final FrameLayout activityBanner;

  @NonNull
  public final FrameLayout activityBannerNew;

  @NonNull
  public final RelativeLayout adjustContain;

  @NonNull
  public final GlobalGiftView broadbastMarquee;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final TextView btnFollowAnchor;

  @NonNull
  public final FrameAnimationView btnLove;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RecyclerView chatLabelContainer;

  /**
   * Typed as plain View, so only base View methods such as visibility, layout params and listeners
   * are available without a cast; the same holds for the other View-typed fields.
   */
  @NonNull
  public final View chatPlaceholder;

  @NonNull
  public final RecyclerView containerGameOptions;

  @NonNull
  public final RelativeLayout dynamicAdjustPositionContain;

  @NonNull
  public final FrameLayout flActivities;

  @NonNull
  public final BarrageLayout flBarrageAnim;

  @NonNull
  public final TextView flFamilySupport;

  @NonNull
  public final FavorLayout flFavorAnim;

  @NonNull
  public final FrameLayout flFollowAnchor;

  @NonNull
  public final GiftLayout flGiftAnim;

  @NonNull
  public final GlobalBarrageLayout flGlobalBarrageAnim;

  @NonNull
  public final FrameLayout flRedEnvelopes;

  @NonNull
  public final FrameLayout flRedEnvelopesSingle;

  @NonNull
  public final FrameLayout flScroll;

  @NonNull
  public final WeekStarView flZhouxing;

  @NonNull
  public final SVGAImageView guardFrameView;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivAvatarCover;

  @NonNull
  public final LoadingBar ivConnecting;

  @NonNull
  public final SimpleDraweeView ivDecorBg;

  @NonNull
  public final SimpleDraweeView ivFirstCharge;

  @NonNull
  public final View ivFirstChargePlaceholder;

  @NonNull
  public final SimpleDraweeView ivUserInfoBg;

  @NonNull
  public final LargeGiftLayout largeGiftAnim;

  @NonNull
  public final LevelUpView levelUpView;

  @NonNull
  public final View liveCommentEffect;

  /**
   * Refers to the ViewStub itself, not the view it turns into. Inflating a ViewStub removes it
   * from its parent, so afterwards this field points at a detached stub. The inflated view must
   * then be taken from the return of inflate or looked up again, and a second inflate call on the
   * stub fails.
   */
  @NonNull
  public final ViewStub liveMicUserInfo;

  @NonNull
  public final CustomFadingEdgeRecyclerView liveOnlineUser;

  @NonNull
  public final FrameLayout liveWidgetContainer;

  @NonNull
  public final View liveWidgetContainerBottom;

  @NonNull
  public final View liveWidgetContainerTop;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llAnchor;

  @NonNull
  public final LinearLayout llCustomButtons;

  @NonNull
  public final FreeGiftView llFreeGift;

  @NonNull
  public final RelativeLayout llLiveUserInfo;

  @NonNull
  public final LinearLayout llLiving;

  @NonNull
  public final LinearLayout llNickId;

  @NonNull
  public final FrameLayout llPromoteFirstCharge;

  @NonNull
  public final ChatRecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlGiftCount;

  @NonNull
  public final LinearLayout tipsFollow;

  @NonNull
  public final View tipsFollowArrow;

  @NonNull
  public final ProTopRankView topThreeView;

  @NonNull
  public final TextView tvDebugInfo;

  @NonNull
  public final SimpleShapeTextView tvFirstChargeCountDown;

  @NonNull
  public final TextView tvGiftCountTotal;

  @NonNull
  public final TextView tvGiftCountWeek;

  @NonNull
  public final TextView tvGuardCount1;

  @NonNull
  public final TextView tvGuardCount2;

  @NonNull
  public final TextView tvHasNewMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BloggerSansBoldItalicTextView tvNickId;

  @NonNull
  public final BloggerSansBoldItalicTextView tvNickIdPrefix;

  @NonNull
  public final TextView tvNobleCount;

  @NonNull
  public final BloggerSansBoldItalicTextView tvOnlineUserCount;

  @NonNull
  public final TextView tvRedEnvelopesCount;

  @NonNull
  public final TextView tvRedEnvelopesNum;

  @NonNull
  public final TextView tvRedEnvelopesStatus;

  @NonNull
  public final TextView tvZhouxingRank;

  @NonNull
  public final VolumeControllerView vc;

  @NonNull
  public final ViewFlipper vfGiftCount;

  /**
   * The same ViewStub rules as for liveMicUserInfo apply to this field and to viewStubLivePk.
   */
  @NonNull
  public final ViewStub viewStubBigGiftBox;

  @NonNull
  public final ViewStub viewStubLivePk;

  @NonNull
  public final FrameLayout wishAnchorViewContainer;

  /**
   * Arguments are positional and many share a type, such as the many TextViews. Reordering
   * parameters here without reordering the call in bind would still compile, yet it would wire
   * views to the wrong fields.
   */
  private LiveBaseViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout activitiesContainer, @NonNull FrameLayout activityBanner,
      @NonNull FrameLayout activityBannerNew, @NonNull RelativeLayout adjustContain,
      @NonNull GlobalGiftView broadbastMarquee, @NonNull ImageView btnClose,
      @NonNull TextView btnComment, @NonNull TextView btnFollowAnchor,
      @NonNull FrameAnimationView btnLove, @NonNull ImageView btnMore,
      @NonNull LinearLayout chatContainer, @NonNull RecyclerView chatLabelContainer,
      @NonNull View chatPlaceholder, @NonNull RecyclerView containerGameOptions,
      @NonNull RelativeLayout dynamicAdjustPositionContain, @NonNull FrameLayout flActivities,
      @NonNull BarrageLayout flBarrageAnim, @NonNull TextView flFamilySupport,
      @NonNull FavorLayout flFavorAnim, @NonNull FrameLayout flFollowAnchor,
      @NonNull GiftLayout flGiftAnim, @NonNull GlobalBarrageLayout flGlobalBarrageAnim,
      @NonNull FrameLayout flRedEnvelopes, @NonNull FrameLayout flRedEnvelopesSingle,
      @NonNull FrameLayout flScroll, @NonNull WeekStarView flZhouxing,
      @NonNull SVGAImageView guardFrameView, @NonNull SimpleDraweeView ivAvatar,
      @NonNull SimpleDraweeView ivAvatarCover, @NonNull LoadingBar ivConnecting,
      @NonNull SimpleDraweeView ivDecorBg, @NonNull SimpleDraweeView ivFirstCharge,
      @NonNull View ivFirstChargePlaceholder, @NonNull SimpleDraweeView ivUserInfoBg,
      @NonNull LargeGiftLayout largeGiftAnim, @NonNull LevelUpView levelUpView,
      @NonNull View liveCommentEffect, @NonNull ViewStub liveMicUserInfo,
      @NonNull CustomFadingEdgeRecyclerView liveOnlineUser,
      @NonNull FrameLayout liveWidgetContainer, @NonNull View liveWidgetContainerBottom,
      @NonNull View liveWidgetContainerTop, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llAnchor, @NonNull LinearLayout llCustomButtons,
      @NonNull FreeGiftView llFreeGift, @NonNull RelativeLayout llLiveUserInfo,
      @NonNull LinearLayout llLiving, @NonNull LinearLayout llNickId,
      @NonNull FrameLayout llPromoteFirstCharge, @NonNull ChatRecyclerView recyclerview,
      @NonNull RelativeLayout rlGiftCount, @NonNull LinearLayout tipsFollow,
      @NonNull View tipsFollowArrow, @NonNull ProTopRankView topThreeView,
      @NonNull TextView tvDebugInfo, @NonNull SimpleShapeTextView tvFirstChargeCountDown,
      @NonNull TextView tvGiftCountTotal, @NonNull TextView tvGiftCountWeek,
      @NonNull TextView tvGuardCount1, @NonNull TextView tvGuardCount2,
      @NonNull TextView tvHasNewMessage, @NonNull TextView tvName,
      @NonNull BloggerSansBoldItalicTextView tvNickId,
      @NonNull BloggerSansBoldItalicTextView tvNickIdPrefix, @NonNull TextView tvNobleCount,
      @NonNull BloggerSansBoldItalicTextView tvOnlineUserCount,
      @NonNull TextView tvRedEnvelopesCount, @NonNull TextView tvRedEnvelopesNum,
      @NonNull TextView tvRedEnvelopesStatus, @NonNull TextView tvZhouxingRank,
      @NonNull VolumeControllerView vc, @NonNull ViewFlipper vfGiftCount,
      @NonNull ViewStub viewStubBigGiftBox, @NonNull ViewStub viewStubLivePk,
      @NonNull FrameLayout wishAnchorViewContainer) {
    // Stores the references exactly as given; nothing here checks, wraps or looks them up again,
    // so the null checks in bind are the only guard.
    this.rootView = rootView;
    this.activitiesContainer = activitiesContainer;
    this.activityBanner = activityBanner;
    this.activityBannerNew = activityBannerNew;
    this.adjustContain = adjustContain;
    this.broadbastMarquee = broadbastMarquee;
    this.btnClose = btnClose;
    this.btnComment = btnComment;
    this.btnFollowAnchor = btnFollowAnchor;
    this.btnLove = btnLove;
    this.btnMore = btnMore;
    this.chatContainer = chatContainer;
    this.chatLabelContainer = chatLabelContainer;
    this.chatPlaceholder = chatPlaceholder;
    this.containerGameOptions = containerGameOptions;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.flActivities = flActivities;
    this.flBarrageAnim = flBarrageAnim;
    this.flFamilySupport = flFamilySupport;
    this.flFavorAnim = flFavorAnim;
    this.flFollowAnchor = flFollowAnchor;
    this.flGiftAnim = flGiftAnim;
    this.flGlobalBarrageAnim = flGlobalBarrageAnim;
    this.flRedEnvelopes = flRedEnvelopes;
    this.flRedEnvelopesSingle = flRedEnvelopesSingle;
    this.flScroll = flScroll;
    this.flZhouxing = flZhouxing;
    this.guardFrameView = guardFrameView;
    this.ivAvatar = ivAvatar;
    this.ivAvatarCover = ivAvatarCover;
    this.ivConnecting = ivConnecting;
    this.ivDecorBg = ivDecorBg;
    this.ivFirstCharge = ivFirstCharge;
    this.ivFirstChargePlaceholder = ivFirstChargePlaceholder;
    this.ivUserInfoBg = ivUserInfoBg;
    this.largeGiftAnim = largeGiftAnim;
    this.levelUpView = levelUpView;
    this.liveCommentEffect = liveCommentEffect;
    this.liveMicUserInfo = liveMicUserInfo;
    this.liveOnlineUser = liveOnlineUser;
    this.liveWidgetContainer = liveWidgetContainer;
    this.liveWidgetContainerBottom = liveWidgetContainerBottom;
    this.liveWidgetContainerTop = liveWidgetContainerTop;
    this.llAction = llAction;
    this.llAnchor = llAnchor;
    this.llCustomButtons = llCustomButtons;
    this.llFreeGift = llFreeGift;
    this.llLiveUserInfo = llLiveUserInfo;
    this.llLiving = llLiving;
    this.llNickId = llNickId;
    this.llPromoteFirstCharge = llPromoteFirstCharge;
    this.recyclerview = recyclerview;
    this.rlGiftCount = rlGiftCount;
    this.tipsFollow = tipsFollow;
    this.tipsFollowArrow = tipsFollowArrow;
    this.topThreeView = topThreeView;
    this.tvDebugInfo = tvDebugInfo;
    this.tvFirstChargeCountDown = tvFirstChargeCountDown;
    this.tvGiftCountTotal = tvGiftCountTotal;
    this.tvGiftCountWeek = tvGiftCountWeek;
    this.tvGuardCount1 = tvGuardCount1;
    this.tvGuardCount2 = tvGuardCount2;
    this.tvHasNewMessage = tvHasNewMessage;
    this.tvName = tvName;
    this.tvNickId = tvNickId;
    this.tvNickIdPrefix = tvNickIdPrefix;
    this.tvNobleCount = tvNobleCount;
    this.tvOnlineUserCount = tvOnlineUserCount;
    this.tvRedEnvelopesCount = tvRedEnvelopesCount;
    this.tvRedEnvelopesNum = tvRedEnvelopesNum;
    this.tvRedEnvelopesStatus = tvRedEnvelopesStatus;
    this.tvZhouxingRank = tvZhouxingRank;
    this.vc = vc;
    this.vfGiftCount = vfGiftCount;
    this.viewStubBigGiftBox = viewStubBigGiftBox;
    this.viewStubLivePk = viewStubLivePk;
    this.wishAnchorViewContainer = wishAnchorViewContainer;
  }

  /**
   * Returns the root that was passed to bind. With inflate this is the parent container, so
   * adding, removing or hiding getRoot() affects the whole parent, not only the layout's views.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates live_base_view, attaches its views to parent and then binds parent, all in one call.
   * There is no attachToParent flag: the two-argument LayoutInflater.inflate attaches whenever the
   * parent is non-null, so the layout's views always become parent's children.
   */
  @NonNull
  public static LiveBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is "parent" before any inflation happens. A
    // null parent would otherwise leave the inflated views unattached, with no root for bind to
    // search.
    Objects.requireNonNull(parent, "parent");
    // The return value is ignored. When a parent is given, LayoutInflater attaches to it and
    // returns that parent, so the root to bind is already at hand.
    inflater.inflate(R.layout.live_base_view, parent);
    // Binding parent means the lookups search all of parent's contents, not only what was just
    // inflated. If parent already held views with the same ids, for example from an earlier
    // inflate into it, those earlier children are searched first and can be the ones returned.
    return bind(parent);
  }

  /**
   * Looks up each required id beneath rootView, in field order, and returns a binding only when
   * every lookup succeeds. ViewBindings.findChildViewById searches rootView's children and their
   * descendants but never matches rootView itself, so an id carried by the root view does not
   * count.
   */
  @NonNull
  public static LiveBaseViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labeled block turns the long chain of checks into early exits. Any break jumps past the
    // return straight to the error path below, with id still holding the id that failed. Success
    // always leaves through the return at the end of the block, so the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.activities_container;
      // The result type is inferred from the local variable. If a view with this id exists but is
      // not a ConstraintLayout, this line throws ClassCastException instead of the missing-view
      // error. The same applies to every typed lookup below.
      ConstraintLayout activitiesContainer = ViewBindings.findChildViewById(rootView, id);
      // A rootView that is not a ViewGroup has no children to search, so it always fails here. The
      // error then names activities_container whichever views actually exist.
      if (activitiesContainer == null) {
        break missingId;
      }

      id = R.id.activity_banner;
      FrameLayout activityBanner = ViewBindings.findChildViewById(rootView, id);
      // Checks stop at the first null. If both activity_banner and btn_close were absent, only
      // activity_banner would be named in the exception, because it is looked up first. btn_close
      // would surface only on a later bind, after activity_banner is present.
      if (activityBanner == null) {
        break missingId;
      }

      id = R.id.activity_banner_new;
      FrameLayout activityBannerNew = ViewBindings.findChildViewById(rootView, id);
      if (activityBannerNew == null) {
        break missingId;
      }

      id = R.id.adjust_contain;
      RelativeLayout adjustContain = ViewBindings.findChildViewById(rootView, id);
      if (adjustContain == null) {
        break missingId;
      }

      id = R.id.broadbast_marquee;
      GlobalGiftView broadbastMarquee = ViewBindings.findChildViewById(rootView, id);
      if (broadbastMarquee == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      TextView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_follow_anchor;
      TextView btnFollowAnchor = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowAnchor == null) {
        break missingId;
      }

      id = R.id.btn_love;
      FrameAnimationView btnLove = ViewBindings.findChildViewById(rootView, id);
      if (btnLove == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_label_container;
      RecyclerView chatLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatLabelContainer == null) {
        break missingId;
      }

      id = R.id.chat_placeholder;
      View chatPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (chatPlaceholder == null) {
        break missingId;
      }

      id = R.id.container_game_options;
      RecyclerView containerGameOptions = ViewBindings.findChildViewById(rootView, id);
      if (containerGameOptions == null) {
        break missingId;
      }

      id = R.id.dynamic_adjust_position_contain;
      RelativeLayout dynamicAdjustPositionContain = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAdjustPositionContain == null) {
        break missingId;
      }

      id = R.id.fl_activities;
      FrameLayout flActivities = ViewBindings.findChildViewById(rootView, id);
      if (flActivities == null) {
        break missingId;
      }

      id = R.id.fl_barrage_anim;
      BarrageLayout flBarrageAnim = ViewBindings.findChildViewById(rootView, id);
      if (flBarrageAnim == null) {
        break missingId;
      }

      id = R.id.fl_family_support;
      TextView flFamilySupport = ViewBindings.findChildViewById(rootView, id);
      if (flFamilySupport == null) {
        break missingId;
      }

      id = R.id.fl_favor_anim;
      FavorLayout flFavorAnim = ViewBindings.findChildViewById(rootView, id);
      if (flFavorAnim == null) {
        break missingId;
      }

      id = R.id.fl_follow_anchor;
      FrameLayout flFollowAnchor = ViewBindings.findChildViewById(rootView, id);
      if (flFollowAnchor == null) {
        break missingId;
      }

      id = R.id.fl_gift_anim;
      GiftLayout flGiftAnim = ViewBindings.findChildViewById(rootView, id);
      if (flGiftAnim == null) {
        break missingId;
      }

      id = R.id.fl_global_barrage_anim;
      GlobalBarrageLayout flGlobalBarrageAnim = ViewBindings.findChildViewById(rootView, id);
      if (flGlobalBarrageAnim == null) {
        break missingId;
      }

      id = R.id.fl_red_envelopes;
      FrameLayout flRedEnvelopes = ViewBindings.findChildViewById(rootView, id);
      if (flRedEnvelopes == null) {
        break missingId;
      }

      id = R.id.fl_red_envelopes_single;
      FrameLayout flRedEnvelopesSingle = ViewBindings.findChildViewById(rootView, id);
      if (flRedEnvelopesSingle == null) {
        break missingId;
      }

      id = R.id.fl_scroll;
      FrameLayout flScroll = ViewBindings.findChildViewById(rootView, id);
      if (flScroll == null) {
        break missingId;
      }

      id = R.id.fl_zhouxing;
      WeekStarView flZhouxing = ViewBindings.findChildViewById(rootView, id);
      if (flZhouxing == null) {
        break missingId;
      }

      id = R.id.guard_frame_view;
      SVGAImageView guardFrameView = ViewBindings.findChildViewById(rootView, id);
      if (guardFrameView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_cover;
      SimpleDraweeView ivAvatarCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCover == null) {
        break missingId;
      }

      id = R.id.iv_connecting;
      LoadingBar ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = R.id.iv_decor_bg;
      SimpleDraweeView ivDecorBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorBg == null) {
        break missingId;
      }

      id = R.id.iv_first_charge;
      SimpleDraweeView ivFirstCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstCharge == null) {
        break missingId;
      }

      id = R.id.iv_first_charge_placeholder;
      View ivFirstChargePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstChargePlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_user_info_bg;
      SimpleDraweeView ivUserInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInfoBg == null) {
        break missingId;
      }

      id = R.id.large_gift_anim;
      LargeGiftLayout largeGiftAnim = ViewBindings.findChildViewById(rootView, id);
      if (largeGiftAnim == null) {
        break missingId;
      }

      id = R.id.level_up_view;
      LevelUpView levelUpView = ViewBindings.findChildViewById(rootView, id);
      if (levelUpView == null) {
        break missingId;
      }

      id = R.id.live_comment_effect;
      View liveCommentEffect = ViewBindings.findChildViewById(rootView, id);
      if (liveCommentEffect == null) {
        break missingId;
      }

      id = R.id.live_mic_user_info;
      ViewStub liveMicUserInfo = ViewBindings.findChildViewById(rootView, id);
      // The stub is found only while it is still in the hierarchy. Once it has been inflated it is
      // gone, so binding the same root again passes this check only if some remaining view carries
      // the live_mic_user_info id.
      if (liveMicUserInfo == null) {
        break missingId;
      }

      id = R.id.live_online_user;
      CustomFadingEdgeRecyclerView liveOnlineUser = ViewBindings.findChildViewById(rootView, id);
      if (liveOnlineUser == null) {
        break missingId;
      }

      id = R.id.live_widget_container;
      FrameLayout liveWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveWidgetContainer == null) {
        break missingId;
      }

      id = R.id.live_widget_container_bottom;
      View liveWidgetContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (liveWidgetContainerBottom == null) {
        break missingId;
      }

      id = R.id.live_widget_container_top;
      View liveWidgetContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (liveWidgetContainerTop == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_anchor;
      LinearLayout llAnchor = ViewBindings.findChildViewById(rootView, id);
      if (llAnchor == null) {
        break missingId;
      }

      id = R.id.ll_custom_buttons;
      LinearLayout llCustomButtons = ViewBindings.findChildViewById(rootView, id);
      if (llCustomButtons == null) {
        break missingId;
      }

      id = R.id.ll_free_gift;
      FreeGiftView llFreeGift = ViewBindings.findChildViewById(rootView, id);
      if (llFreeGift == null) {
        break missingId;
      }

      id = R.id.ll_live_user_info;
      RelativeLayout llLiveUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLiveUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_living;
      LinearLayout llLiving = ViewBindings.findChildViewById(rootView, id);
      if (llLiving == null) {
        break missingId;
      }

      id = R.id.ll_nick_id;
      LinearLayout llNickId = ViewBindings.findChildViewById(rootView, id);
      if (llNickId == null) {
        break missingId;
      }

      id = R.id.ll_promote_first_charge;
      FrameLayout llPromoteFirstCharge = ViewBindings.findChildViewById(rootView, id);
      if (llPromoteFirstCharge == null) {
        break missingId;
      }

      // None of these lookups is optional. Removing any of these ids from the layout, or renaming
      // one, makes every bind on it throw, even if callers never touch that field.
      id = R.id.recyclerview;
      ChatRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_gift_count;
      RelativeLayout rlGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (rlGiftCount == null) {
        break missingId;
      }

      id = R.id.tips_follow;
      LinearLayout tipsFollow = ViewBindings.findChildViewById(rootView, id);
      if (tipsFollow == null) {
        break missingId;
      }

      id = R.id.tips_follow_arrow;
      View tipsFollowArrow = ViewBindings.findChildViewById(rootView, id);
      if (tipsFollowArrow == null) {
        break missingId;
      }

      id = R.id.top_three_view;
      ProTopRankView topThreeView = ViewBindings.findChildViewById(rootView, id);
      if (topThreeView == null) {
        break missingId;
      }

      id = R.id.tv_debug_info;
      TextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugInfo == null) {
        break missingId;
      }

      id = R.id.tv_first_charge_count_down;
      SimpleShapeTextView tvFirstChargeCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstChargeCountDown == null) {
        break missingId;
      }

      id = R.id.tv_gift_count_total;
      TextView tvGiftCountTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCountTotal == null) {
        break missingId;
      }

      id = R.id.tv_gift_count_week;
      TextView tvGiftCountWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCountWeek == null) {
        break missingId;
      }

      id = R.id.tv_guard_count_1;
      TextView tvGuardCount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardCount1 == null) {
        break missingId;
      }

      id = R.id.tv_guard_count_2;
      TextView tvGuardCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardCount2 == null) {
        break missingId;
      }

      id = R.id.tv_has_new_message;
      TextView tvHasNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHasNewMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nick_id;
      BloggerSansBoldItalicTextView tvNickId = ViewBindings.findChildViewById(rootView, id);
      if (tvNickId == null) {
        break missingId;
      }

      id = R.id.tv_nick_id_prefix;
      BloggerSansBoldItalicTextView tvNickIdPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvNickIdPrefix == null) {
        break missingId;
      }

      id = R.id.tv_noble_count;
      TextView tvNobleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNobleCount == null) {
        break missingId;
      }

      id = R.id.tv_online_user_count;
      BloggerSansBoldItalicTextView tvOnlineUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineUserCount == null) {
        break missingId;
      }

      id = R.id.tv_red_envelopes_count;
      TextView tvRedEnvelopesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRedEnvelopesCount == null) {
        break missingId;
      }

      id = R.id.tv_red_envelopes_num;
      TextView tvRedEnvelopesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRedEnvelopesNum == null) {
        break missingId;
      }

      id = R.id.tv_red_envelopes_status;
      TextView tvRedEnvelopesStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRedEnvelopesStatus == null) {
        break missingId;
      }

      id = R.id.tv_zhouxing_rank;
      TextView tvZhouxingRank = ViewBindings.findChildViewById(rootView, id);
      if (tvZhouxingRank == null) {
        break missingId;
      }

      id = R.id.vc;
      VolumeControllerView vc = ViewBindings.findChildViewById(rootView, id);
      if (vc == null) {
        break missingId;
      }

      id = R.id.vf_gift_count;
      ViewFlipper vfGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (vfGiftCount == null) {
        break missingId;
      }

      id = R.id.view_stub_big_gift_box;
      ViewStub viewStubBigGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (viewStubBigGiftBox == null) {
        break missingId;
      }

      id = R.id.view_stub_live_pk;
      ViewStub viewStubLivePk = ViewBindings.findChildViewById(rootView, id);
      if (viewStubLivePk == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every local is non-null, which is
      // what the constructor's and the fields' @NonNull annotations rely on.
      id = R.id.wish_anchor_view_container;
      FrameLayout wishAnchorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (wishAnchorViewContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. All of the views were
      // found beneath rootView, and rootView becomes the binding's root.
      return new LiveBaseViewBinding(rootView, activitiesContainer, activityBanner,
          activityBannerNew, adjustContain, broadbastMarquee, btnClose, btnComment, btnFollowAnchor,
          btnLove, btnMore, chatContainer, chatLabelContainer, chatPlaceholder,
          containerGameOptions, dynamicAdjustPositionContain, flActivities, flBarrageAnim,
          flFamilySupport, flFavorAnim, flFollowAnchor, flGiftAnim, flGlobalBarrageAnim,
          flRedEnvelopes, flRedEnvelopesSingle, flScroll, flZhouxing, guardFrameView, ivAvatar,
          ivAvatarCover, ivConnecting, ivDecorBg, ivFirstCharge, ivFirstChargePlaceholder,
          ivUserInfoBg, largeGiftAnim, levelUpView, liveCommentEffect, liveMicUserInfo,
          liveOnlineUser, liveWidgetContainer, liveWidgetContainerBottom, liveWidgetContainerTop,
          llAction, llAnchor, llCustomButtons, llFreeGift, llLiveUserInfo, llLiving, llNickId,
          llPromoteFirstCharge, recyclerview, rlGiftCount, tipsFollow, tipsFollowArrow,
          topThreeView, tvDebugInfo, tvFirstChargeCountDown, tvGiftCountTotal, tvGiftCountWeek,
          tvGuardCount1, tvGuardCount2, tvHasNewMessage, tvName, tvNickId, tvNickIdPrefix,
          tvNobleCount, tvOnlineUserCount, tvRedEnvelopesCount, tvRedEnvelopesNum,
          tvRedEnvelopesStatus, tvZhouxingRank, vc, vfGiftCount, viewStubBigGiftBox, viewStubLivePk,
          wishAnchorViewContainer);
    }
    // Reached only through a break, so id is the first missing one. getResourceName gives a name
    // of the form package:id/entry; for example, a missing btn_close gives a message ending in
    // ":id/btn_close". If the id is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding and
    // need no null check on the result. The exception type is NullPointerException even though the
    // cause is a missing layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
