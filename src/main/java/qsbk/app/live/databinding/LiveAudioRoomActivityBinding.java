/*
 * Keeps direct references to the views of the live_audio_room_activity layout so callers can reach
 * each view without repeated id lookups. Control enters through one of the two inflate overloads,
 * which inflate the layout and hand the new root to bind, or through bind directly for a hierarchy
 * inflated elsewhere. bind resolves every required id under the root in a fixed order. At the
 * first id it cannot find, it stops and throws a NullPointerException naming that id; otherwise it
 * passes all the views to the private constructor. Every field is final and set once, and getRoot
 * returns the same FrameLayout that container also holds.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.live.R;
import qsbk.app.live.ui.audio.AudioMicView;
import qsbk.app.live.widget.barrage.BarrageLayout;
import qsbk.app.live.widget.barrage.GlobalBarrageLayout;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.doodle.GiftDoodleDrawView;
import qsbk.app.live.widget.gift.AudioRoomGiftBox;
import qsbk.app.live.widget.gift.FavorLayout;
import qsbk.app.live.widget.gift.FreeGiftView;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.live.widget.level.LevelUpView;
import qsbk.app.live.widget.live.ProTopRankView;
import qsbk.app.stream.widget.LoadingBar;

/**
 * Each public field except container corresponds to one view id in the layout, with the
 * underscores turned into camel case. For example, btn_mic_request becomes btnMicRequest and
 * view_audio_mic_0 becomes viewAudioMic0. Only the private constructor sets these fields, so an
 * instance exists only after bind has found every one of those views.
 */
public final class LiveAudioRoomActivityBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts it to FrameLayout, so a root of any other class fails
   * with ClassCastException at that cast and yields no binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout adjustContain;

  @NonNull
  public final GlobalGiftView broadbastMarquee;

  @NonNull
  public final ImageView btnAdmin;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final TextView btnFollowAnchor;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageView btnMicRequest;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout chatContainer;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; the layout
   * may use any View subclass for this id and bind still accepts it.
   */
  @NonNull
  public final View chatPlaceholder;

  /**
   * Not looked up by id: bind stores the root itself here, so container and getRoot() are the same
   * object. Adding or removing children through one is visible through the other.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView containerGameOptions;

  @NonNull
  public final RelativeLayout dynamicAdjustPositionContain;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final FrameLayout flActivities;

  @NonNull
  public final BarrageLayout flBarrageAnim;

  @NonNull
  public final FavorLayout flFavorAnim;

  @NonNull
  public final FrameLayout flFollowAnchor;

  @NonNull
  public final GiftLayout flGiftAnim;

  @NonNull
  public final GlobalBarrageLayout flGlobalBarrageAnim;

  @NonNull
  public final FrameLayout flMyAnim;

  @NonNull
  public final FrameLayout flRedEnvelopes;

  @NonNull
  public final FrameLayout flRedEnvelopesSingle;

  @NonNull
  public final FrameLayout flScroll;

  @NonNull
  public final AudioRoomGiftBox giftBox;

  @NonNull
  public final GiftDoodleDrawView giftDoodleDraw;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivAvatarCover;

  @NonNull
  public final SimpleDraweeView ivBackground;

  @NonNull
  public final LoadingBar ivConnecting;

  @NonNull
  public final SimpleDraweeView ivDecorBg;

  @NonNull
  public final SimpleDraweeView ivUserInfoBg;

  @NonNull
  public final LargeGiftLayout largeGiftAnim;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LevelUpView levelUpView;

  @NonNull
  public final View liveChatroomBg;

  @NonNull
  public final View liveCommentEffect;

  @NonNull
  public final CustomFadingEdgeRecyclerView liveOnlineUser;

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
  public final ChatRecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlGiftCount;

  @NonNull
  public final ProTopRankView topThreeView;

  @NonNull
  public final FrameLayout touchView;

  @NonNull
  public final TextView tvGiftCountTotal;

  @NonNull
  public final TextView tvHasNewMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BloggerSansBoldItalicTextView tvNickId;

  @NonNull
  public final BloggerSansBoldItalicTextView tvNickIdPrefix;

  @NonNull
  public final BloggerSansBoldItalicTextView tvOnlineUserCount;

  @NonNull
  public final TextView tvRedEnvelopesCount;

  @NonNull
  public final TextView tvRedEnvelopesNum;

  @NonNull
  public final TextView tvRedEnvelopesStatus;

  @NonNull
  public final UserEnterAnimView userEnterAnimView;

  @NonNull
  public final VolumeControllerView vc;

  /**
   * viewAudioMic0 through viewAudioMic8 are nine separate fields, not an array. Code that walks
   * them by index has to name all nine. Adding a tenth needs a new id in the layout, a field, a
   * constructor parameter, an assignment and a lookup in bind.
   */
  @NonNull
  public final AudioMicView viewAudioMic0;

  @NonNull
  public final AudioMicView viewAudioMic1;

  @NonNull
  public final AudioMicView viewAudioMic2;

  @NonNull
  public final AudioMicView viewAudioMic3;

  @NonNull
  public final AudioMicView viewAudioMic4;

  @NonNull
  public final AudioMicView viewAudioMic5;

  @NonNull
  public final AudioMicView viewAudioMic6;

  @NonNull
  public final AudioMicView viewAudioMic7;

  @NonNull
  public final AudioMicView viewAudioMic8;

  /**
   * Once a ViewStub is inflated it removes itself from its parent. After that, this field still
   * points at the detached stub rather than at the inflated content, so the inflated view has to
   * be taken from the stub's inflate result.
   */
  @NonNull
  public final ViewStub viewStubBigGiftBox;

  @NonNull
  public final ViewStub viewStubMicRequest;

  /**
   * Private, so bind is the only way to build an instance. bind passes the views positionally in
   * the same order as these parameters. Reordering one list without the other silently swaps views
   * of the same type, for example two of the ImageView buttons or two AudioMicViews, without any
   * compile error.
   */
  private LiveAudioRoomActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout adjustContain, @NonNull GlobalGiftView broadbastMarquee,
      @NonNull ImageView btnAdmin, @NonNull ImageView btnClose, @NonNull TextView btnComment,
      @NonNull ImageView btnEmoji, @NonNull TextView btnFollowAnchor, @NonNull ImageView btnMic,
      @NonNull ImageView btnMicRequest, @NonNull ImageView btnMore,
      @NonNull LinearLayout chatContainer, @NonNull View chatPlaceholder,
      @NonNull FrameLayout container, @NonNull RecyclerView containerGameOptions,
      @NonNull RelativeLayout dynamicAdjustPositionContain, @NonNull EmptyPlaceholderView empty,
      @NonNull FrameLayout flActivities, @NonNull BarrageLayout flBarrageAnim,
      @NonNull FavorLayout flFavorAnim, @NonNull FrameLayout flFollowAnchor,
      @NonNull GiftLayout flGiftAnim, @NonNull GlobalBarrageLayout flGlobalBarrageAnim,
      @NonNull FrameLayout flMyAnim, @NonNull FrameLayout flRedEnvelopes,
      @NonNull FrameLayout flRedEnvelopesSingle, @NonNull FrameLayout flScroll,
      @NonNull AudioRoomGiftBox giftBox, @NonNull GiftDoodleDrawView giftDoodleDraw,
      @NonNull SimpleDraweeView ivAvatar, @NonNull SimpleDraweeView ivAvatarCover,
      @NonNull SimpleDraweeView ivBackground, @NonNull LoadingBar ivConnecting,
      @NonNull SimpleDraweeView ivDecorBg, @NonNull SimpleDraweeView ivUserInfoBg,
      @NonNull LargeGiftLayout largeGiftAnim, @NonNull FrameLayout layoutContent,
      @NonNull LevelUpView levelUpView, @NonNull View liveChatroomBg,
      @NonNull View liveCommentEffect, @NonNull CustomFadingEdgeRecyclerView liveOnlineUser,
      @NonNull LinearLayout llAction, @NonNull LinearLayout llAnchor,
      @NonNull LinearLayout llCustomButtons, @NonNull FreeGiftView llFreeGift,
      @NonNull RelativeLayout llLiveUserInfo, @NonNull LinearLayout llLiving,
      @NonNull LinearLayout llNickId, @NonNull ChatRecyclerView recyclerview,
      @NonNull RelativeLayout rlGiftCount, @NonNull ProTopRankView topThreeView,
      @NonNull FrameLayout touchView, @NonNull TextView tvGiftCountTotal,
      @NonNull TextView tvHasNewMessage, @NonNull TextView tvName,
      @NonNull BloggerSansBoldItalicTextView tvNickId,
      @NonNull BloggerSansBoldItalicTextView tvNickIdPrefix,
      @NonNull BloggerSansBoldItalicTextView tvOnlineUserCount,
      @NonNull TextView tvRedEnvelopesCount, @NonNull TextView tvRedEnvelopesNum,
      @NonNull TextView tvRedEnvelopesStatus, @NonNull UserEnterAnimView userEnterAnimView,
      @NonNull VolumeControllerView vc, @NonNull AudioMicView viewAudioMic0,
      @NonNull AudioMicView viewAudioMic1, @NonNull AudioMicView viewAudioMic2,
      @NonNull AudioMicView viewAudioMic3, @NonNull AudioMicView viewAudioMic4,
      @NonNull AudioMicView viewAudioMic5, @NonNull AudioMicView viewAudioMic6,
      @NonNull AudioMicView viewAudioMic7, @NonNull AudioMicView viewAudioMic8,
      @NonNull ViewStub viewStubBigGiftBox, @NonNull ViewStub viewStubMicRequest) {
    // Stores each argument unchanged with no null checks, because bind has already rejected every
    // lookup that returned null before calling this constructor.
    this.rootView = rootView;
    this.adjustContain = adjustContain;
    this.broadbastMarquee = broadbastMarquee;
    this.btnAdmin = btnAdmin;
    this.btnClose = btnClose;
    this.btnComment = btnComment;
    this.btnEmoji = btnEmoji;
    this.btnFollowAnchor = btnFollowAnchor;
    this.btnMic = btnMic;
    this.btnMicRequest = btnMicRequest;
    this.btnMore = btnMore;
    this.chatContainer = chatContainer;
    this.chatPlaceholder = chatPlaceholder;
    this.container = container;
    this.containerGameOptions = containerGameOptions;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.empty = empty;
    this.flActivities = flActivities;
    this.flBarrageAnim = flBarrageAnim;
    this.flFavorAnim = flFavorAnim;
    this.flFollowAnchor = flFollowAnchor;
    this.flGiftAnim = flGiftAnim;
    this.flGlobalBarrageAnim = flGlobalBarrageAnim;
    this.flMyAnim = flMyAnim;
    this.flRedEnvelopes = flRedEnvelopes;
    this.flRedEnvelopesSingle = flRedEnvelopesSingle;
    this.flScroll = flScroll;
    this.giftBox = giftBox;
    this.giftDoodleDraw = giftDoodleDraw;
    this.ivAvatar = ivAvatar;
    this.ivAvatarCover = ivAvatarCover;
    this.ivBackground = ivBackground;
    this.ivConnecting = ivConnecting;
    this.ivDecorBg = ivDecorBg;
    this.ivUserInfoBg = ivUserInfoBg;
    this.largeGiftAnim = largeGiftAnim;
    this.layoutContent = layoutContent;
    this.levelUpView = levelUpView;
    this.liveChatroomBg = liveChatroomBg;
    this.liveCommentEffect = liveCommentEffect;
    this.liveOnlineUser = liveOnlineUser;
    this.llAction = llAction;
    this.llAnchor = llAnchor;
    this.llCustomButtons = llCustomButtons;
    this.llFreeGift = llFreeGift;
    this.llLiveUserInfo = llLiveUserInfo;
    this.llLiving = llLiving;
    this.llNickId = llNickId;
    this.recyclerview = recyclerview;
    this.rlGiftCount = rlGiftCount;
    this.topThreeView = topThreeView;
    this.touchView = touchView;
    this.tvGiftCountTotal = tvGiftCountTotal;
    this.tvHasNewMessage = tvHasNewMessage;
    this.tvName = tvName;
    this.tvNickId = tvNickId;
    this.tvNickIdPrefix = tvNickIdPrefix;
    this.tvOnlineUserCount = tvOnlineUserCount;
    this.tvRedEnvelopesCount = tvRedEnvelopesCount;
    this.tvRedEnvelopesNum = tvRedEnvelopesNum;
    this.tvRedEnvelopesStatus = tvRedEnvelopesStatus;
    this.userEnterAnimView = userEnterAnimView;
    this.vc = vc;
    this.viewAudioMic0 = viewAudioMic0;
    this.viewAudioMic1 = viewAudioMic1;
    this.viewAudioMic2 = viewAudioMic2;
    this.viewAudioMic3 = viewAudioMic3;
    this.viewAudioMic4 = viewAudioMic4;
    this.viewAudioMic5 = viewAudioMic5;
    this.viewAudioMic6 = viewAudioMic6;
    this.viewAudioMic7 = viewAudioMic7;
    this.viewAudioMic8 = viewAudioMic8;
    this.viewStubBigGiftBox = viewStubBigGiftBox;
    this.viewStubMicRequest = viewStubMicRequest;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers can use FrameLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent. It passes null and false, so the root gets no layout
   * params derived from a parent and is not attached anywhere; the caller has to place it in a
   * window or view hierarchy itself.
   */
  @NonNull
  public static LiveAudioRoomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent may be null only when attachToParent is false, because the attach branch
   * calls parent.addView without a null check and would throw NullPointerException.
   */
  @NonNull
  public static LiveAudioRoomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets LayoutInflater create layout params that suit that parent. Attaching by hand
    // afterwards keeps the inflated layout root as the view handed to bind, instead of the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.live_audio_room_activity, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws for a missing id, the root has
      // already been added to parent and stays there.
      parent.addView(root);
    }
    // bind runs on the new root in both branches, so the lookups and the result are the same
    // whether or not the root was attached.
    return bind(root);
  }

  /**
   * Works on any already inflated hierarchy whose root is a FrameLayout holding every required id.
   * It reads the views and does not inflate, attach or change anything.
   */
  @NonNull
  public static LiveAudioRoomActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null. The code after the block turns that id into the exception message.
    int id;
    // A labeled block used as a forward jump. Each failed lookup breaks out to the shared error
    // path after the block, and only a run in which every lookup succeeds reaches the return
    // inside it.
    missingId: {
      id = R.id.adjust_contain;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its
      // generic result is cast to the declared type on assignment, so an id that names a view of
      // another class throws ClassCastException here rather than NullPointerException.
      RelativeLayout adjustContain = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and stop at the first null, so when several ids are missing
      // the exception names only the earliest one in this sequence. For example, if both btn_admin
      // and btn_more are absent, the message names btn_admin.
      if (adjustContain == null) {
        break missingId;
      }

      id = R.id.broadbast_marquee;
      GlobalGiftView broadbastMarquee = ViewBindings.findChildViewById(rootView, id);
      if (broadbastMarquee == null) {
        break missingId;
      }

      id = R.id.btn_admin;
      ImageView btnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAdmin == null) {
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

      id = R.id.btn_emoji;
      ImageView btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btn_follow_anchor;
      TextView btnFollowAnchor = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowAnchor == null) {
        break missingId;
      }

      id = R.id.btn_mic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_mic_request;
      ImageView btnMicRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnMicRequest == null) {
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

      id = R.id.chat_placeholder;
      View chatPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (chatPlaceholder == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search never matches the root.
      // The cast runs only after the twelve lookups above succeed. A root that is not a
      // FrameLayout but also lacks one of those twelve ids therefore reports the missing id
      // instead of a ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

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

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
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

      id = R.id.fl_my_anim;
      FrameLayout flMyAnim = ViewBindings.findChildViewById(rootView, id);
      if (flMyAnim == null) {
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

      id = R.id.gift_box;
      AudioRoomGiftBox giftBox = ViewBindings.findChildViewById(rootView, id);
      if (giftBox == null) {
        break missingId;
      }

      id = R.id.gift_doodle_draw;
      GiftDoodleDrawView giftDoodleDraw = ViewBindings.findChildViewById(rootView, id);
      if (giftDoodleDraw == null) {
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

      id = R.id.iv_background;
      SimpleDraweeView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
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

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.level_up_view;
      LevelUpView levelUpView = ViewBindings.findChildViewById(rootView, id);
      if (levelUpView == null) {
        break missingId;
      }

      id = R.id.live_chatroom_bg;
      View liveChatroomBg = ViewBindings.findChildViewById(rootView, id);
      if (liveChatroomBg == null) {
        break missingId;
      }

      id = R.id.live_comment_effect;
      View liveCommentEffect = ViewBindings.findChildViewById(rootView, id);
      if (liveCommentEffect == null) {
        break missingId;
      }

      id = R.id.live_online_user;
      CustomFadingEdgeRecyclerView liveOnlineUser = ViewBindings.findChildViewById(rootView, id);
      if (liveOnlineUser == null) {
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

      id = R.id.top_three_view;
      ProTopRankView topThreeView = ViewBindings.findChildViewById(rootView, id);
      if (topThreeView == null) {
        break missingId;
      }

      id = R.id.touch_view;
      FrameLayout touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_gift_count_total;
      TextView tvGiftCountTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCountTotal == null) {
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

      id = R.id.user_enter_anim_view;
      UserEnterAnimView userEnterAnimView = ViewBindings.findChildViewById(rootView, id);
      if (userEnterAnimView == null) {
        break missingId;
      }

      id = R.id.vc;
      VolumeControllerView vc = ViewBindings.findChildViewById(rootView, id);
      if (vc == null) {
        break missingId;
      }

      // The nine mic views are as required as every other view. A layout with fewer view_audio_mic
      // ids cannot be bound and fails at the first absent one; for example, a layout that stops at
      // view_audio_mic_5 fails on view_audio_mic_6.
      id = R.id.view_audio_mic_0;
      AudioMicView viewAudioMic0 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic0 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_1;
      AudioMicView viewAudioMic1 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic1 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_2;
      AudioMicView viewAudioMic2 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic2 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_3;
      AudioMicView viewAudioMic3 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic3 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_4;
      AudioMicView viewAudioMic4 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic4 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_5;
      AudioMicView viewAudioMic5 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic5 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_6;
      AudioMicView viewAudioMic6 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic6 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_7;
      AudioMicView viewAudioMic7 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic7 == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_8;
      AudioMicView viewAudioMic8 = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMic8 == null) {
        break missingId;
      }

      // These lookups succeed only while both stubs are still uninflated, because an inflated
      // ViewStub has left the hierarchy. bind therefore has to run before either stub is inflated,
      // and a second bind on the same root after inflation throws for this id.
      id = R.id.view_stub_big_gift_box;
      ViewStub viewStubBigGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (viewStubBigGiftBox == null) {
        break missingId;
      }

      id = R.id.view_stub_mic_request;
      ViewStub viewStubMicRequest = ViewBindings.findChildViewById(rootView, id);
      if (viewStubMicRequest == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as container, followed by every looked-up
      // view in the constructor's parameter order.
      return new LiveAudioRoomActivityBinding((FrameLayout) rootView, adjustContain,
          broadbastMarquee, btnAdmin, btnClose, btnComment, btnEmoji, btnFollowAnchor, btnMic,
          btnMicRequest, btnMore, chatContainer, chatPlaceholder, container, containerGameOptions,
          dynamicAdjustPositionContain, empty, flActivities, flBarrageAnim, flFavorAnim,
          flFollowAnchor, flGiftAnim, flGlobalBarrageAnim, flMyAnim, flRedEnvelopes,
          flRedEnvelopesSingle, flScroll, giftBox, giftDoodleDraw, ivAvatar, ivAvatarCover,
          ivBackground, ivConnecting, ivDecorBg, ivUserInfoBg, largeGiftAnim, layoutContent,
          levelUpView, liveChatroomBg, liveCommentEffect, liveOnlineUser, llAction, llAnchor,
          llCustomButtons, llFreeGift, llLiveUserInfo, llLiving, llNickId, recyclerview,
          rlGiftCount, topThreeView, touchView, tvGiftCountTotal, tvHasNewMessage, tvName, tvNickId,
          tvNickIdPrefix, tvOnlineUserCount, tvRedEnvelopesCount, tvRedEnvelopesNum,
          tvRedEnvelopesStatus, userEnterAnimView, vc, viewAudioMic0, viewAudioMic1, viewAudioMic2,
          viewAudioMic3, viewAudioMic4, viewAudioMic5, viewAudioMic6, viewAudioMic7, viewAudioMic8,
          viewStubBigGiftBox, viewStubMicRequest);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing btn_more yields a message ending in :id/btn_more.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding. Both
    // inflate overloads let this exception propagate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
