/*
 * Binds the views of the live_ovo_base_activity layout to typed, final fields, so callers reach
 * them without their own findViewById calls. Callers start at either inflate overload, which
 * inflates the layout and hands the root to bind, or call bind directly on a root they already
 * hold. bind looks up each required child by resource ID in a fixed order, and only when all are
 * found does it call the private constructor, which stores each view once. The first absent ID
 * stops the lookups and raises a NullPointerException naming that ID, so a returned binding has
 * every field set.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.core.widget.VolumeControllerView;
import qsbk.app.live.R;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.live.widget.gift.GiftLayout;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.stream.widget.CircleProgressView;
import qsbk.app.stream.widget.LoadingBar;

/**
 * Holds nothing but view references, all final and set once. Because the constructor is private
 * and only bind calls it, bind is the only way an instance is created here.
 */
public final class LiveOvoBaseActivityBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is the very object also stored in container,
   * because bind casts the same root for both fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout boardContainer;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnBalanceAlertCharge;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnHandOff;

  @NonNull
  public final ImageView btnSwitchCamera;

  /**
   * Unlike the other fields, this one is not found by ID. bind fills it by casting the root
   * itself, so container and getRoot() refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout containerBalanceAlert;

  @NonNull
  public final LinearLayout containerBalanceAlertContent;

  @NonNull
  public final GiftLayout giftAnim;

  @NonNull
  public final GiftBox giftBox;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivAvatarPreview;

  @NonNull
  public final SimpleDraweeView ivUserAvatar;

  @NonNull
  public final LargeGiftLayout largeGiftAnim;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final Button liveOvoAtyBtnMenuChat;

  @NonNull
  public final ChatRecyclerView liveOvoAtyCtvChat;

  @NonNull
  public final FrameLayout liveOvoAtyFlPreviewContainer;

  @NonNull
  public final FrameLayout liveOvoAtyFlTtvContainer;

  @NonNull
  public final SimpleDraweeView liveOvoAtyFullScreenBackground;

  @NonNull
  public final ImageView liveOvoAtyIbMenuCharge;

  @NonNull
  public final ImageView liveOvoAtyIvBeauty;

  @NonNull
  public final ImageView liveOvoAtyIvMenuCanvas;

  @NonNull
  public final ImageView liveOvoAtyIvMenuGame;

  @NonNull
  public final SimpleDraweeView liveOvoAtyIvMenuGift;

  @NonNull
  public final ImageView liveOvoAtyIvMenuPm;

  @NonNull
  public final LoadingBar liveOvoAtyLbConnecting;

  @NonNull
  public final ConstraintLayout liveOvoAtyLlBottomActions;

  @NonNull
  public final TextureView liveOvoAtyTtv;

  @NonNull
  public final TextureView liveOvoAtyTtvPreview;

  @NonNull
  public final EditText liveOvoEtChat;

  @NonNull
  public final LinearLayout llCallAction;

  @NonNull
  public final LinearLayout llIncome;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llUserIntro;

  @NonNull
  public final CircleProgressView progress;

  /**
   * Refers to the ViewStub itself. Once a ViewStub is inflated, it removes itself from the
   * hierarchy and puts the inflated view in its place. This field therefore never points at the
   * inflated content, which must be taken from the stub's inflate() result.
   */
  @NonNull
  public final ViewStub stubContent;

  /**
   * The same rule applies as for stubContent: after inflation, this reference is to the detached
   * stub, not to the view it produced.
   */
  @NonNull
  public final ViewStub stubOvoMenu;

  @NonNull
  public final View touchView;

  @NonNull
  public final TextView tvAnchorInfo;

  @NonNull
  public final TextView tvAnchorIntro;

  @NonNull
  public final TextView tvBalanceAlertContent;

  @NonNull
  public final TextView tvBalanceAlertTitle;

  @NonNull
  public final TextView tvCallIncome;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFreeCardCount;

  @NonNull
  public final TextView tvGiftIncome;

  @NonNull
  public final TextView tvNickId;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final VolumeControllerView vc;

  /**
   * Called only from bind, after every lookup has succeeded. It performs no checks of its own and
   * just copies each argument into the matching final field.
   */
  private LiveOvoBaseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout boardContainer, @NonNull TextView btnAccept,
      @NonNull TextView btnBalanceAlertCharge, @NonNull ImageButton btnClose,
      @NonNull TextView btnHandOff, @NonNull ImageView btnSwitchCamera, @NonNull FrameLayout container,
      @NonNull ConstraintLayout containerBalanceAlert,
      @NonNull LinearLayout containerBalanceAlertContent, @NonNull GiftLayout giftAnim,
      @NonNull GiftBox giftBox, @NonNull SimpleDraweeView ivAvatar,
      @NonNull SimpleDraweeView ivAvatarPreview, @NonNull SimpleDraweeView ivUserAvatar,
      @NonNull LargeGiftLayout largeGiftAnim, @NonNull FrameLayout layoutContent,
      @NonNull Button liveOvoAtyBtnMenuChat, @NonNull ChatRecyclerView liveOvoAtyCtvChat,
      @NonNull FrameLayout liveOvoAtyFlPreviewContainer,
      @NonNull FrameLayout liveOvoAtyFlTtvContainer,
      @NonNull SimpleDraweeView liveOvoAtyFullScreenBackground,
      @NonNull ImageView liveOvoAtyIbMenuCharge, @NonNull ImageView liveOvoAtyIvBeauty,
      @NonNull ImageView liveOvoAtyIvMenuCanvas, @NonNull ImageView liveOvoAtyIvMenuGame,
      @NonNull SimpleDraweeView liveOvoAtyIvMenuGift, @NonNull ImageView liveOvoAtyIvMenuPm,
      @NonNull LoadingBar liveOvoAtyLbConnecting,
      @NonNull ConstraintLayout liveOvoAtyLlBottomActions, @NonNull TextureView liveOvoAtyTtv,
      @NonNull TextureView liveOvoAtyTtvPreview, @NonNull EditText liveOvoEtChat,
      @NonNull LinearLayout llCallAction, @NonNull LinearLayout llIncome,
      @NonNull LinearLayout llUserInfo, @NonNull LinearLayout llUserIntro,
      @NonNull CircleProgressView progress, @NonNull ViewStub stubContent,
      @NonNull ViewStub stubOvoMenu, @NonNull View touchView, @NonNull TextView tvAnchorInfo,
      @NonNull TextView tvAnchorIntro, @NonNull TextView tvBalanceAlertContent,
      @NonNull TextView tvBalanceAlertTitle, @NonNull TextView tvCallIncome,
      @NonNull TextView tvDuration, @NonNull TextView tvFollow, @NonNull TextView tvFreeCardCount,
      @NonNull TextView tvGiftIncome, @NonNull TextView tvNickId, @NonNull TextView tvTips,
      @NonNull TextView tvUserName, @NonNull VolumeControllerView vc) {
    this.rootView = rootView;
    // Each assignment copies a reference, not a view. The views stay in the hierarchy under
    // rootView, and the binding keeps them reachable for as long as it is referenced.
    this.boardContainer = boardContainer;
    this.btnAccept = btnAccept;
    this.btnBalanceAlertCharge = btnBalanceAlertCharge;
    this.btnClose = btnClose;
    this.btnHandOff = btnHandOff;
    this.btnSwitchCamera = btnSwitchCamera;
    this.container = container;
    this.containerBalanceAlert = containerBalanceAlert;
    this.containerBalanceAlertContent = containerBalanceAlertContent;
    this.giftAnim = giftAnim;
    this.giftBox = giftBox;
    this.ivAvatar = ivAvatar;
    this.ivAvatarPreview = ivAvatarPreview;
    this.ivUserAvatar = ivUserAvatar;
    this.largeGiftAnim = largeGiftAnim;
    this.layoutContent = layoutContent;
    this.liveOvoAtyBtnMenuChat = liveOvoAtyBtnMenuChat;
    this.liveOvoAtyCtvChat = liveOvoAtyCtvChat;
    this.liveOvoAtyFlPreviewContainer = liveOvoAtyFlPreviewContainer;
    this.liveOvoAtyFlTtvContainer = liveOvoAtyFlTtvContainer;
    this.liveOvoAtyFullScreenBackground = liveOvoAtyFullScreenBackground;
    this.liveOvoAtyIbMenuCharge = liveOvoAtyIbMenuCharge;
    this.liveOvoAtyIvBeauty = liveOvoAtyIvBeauty;
    this.liveOvoAtyIvMenuCanvas = liveOvoAtyIvMenuCanvas;
    this.liveOvoAtyIvMenuGame = liveOvoAtyIvMenuGame;
    this.liveOvoAtyIvMenuGift = liveOvoAtyIvMenuGift;
    this.liveOvoAtyIvMenuPm = liveOvoAtyIvMenuPm;
    this.liveOvoAtyLbConnecting = liveOvoAtyLbConnecting;
    this.liveOvoAtyLlBottomActions = liveOvoAtyLlBottomActions;
    this.liveOvoAtyTtv = liveOvoAtyTtv;
    this.liveOvoAtyTtvPreview = liveOvoAtyTtvPreview;
    this.liveOvoEtChat = liveOvoEtChat;
    this.llCallAction = llCallAction;
    this.llIncome = llIncome;
    this.llUserInfo = llUserInfo;
    this.llUserIntro = llUserIntro;
    this.progress = progress;
    this.stubContent = stubContent;
    this.stubOvoMenu = stubOvoMenu;
    this.touchView = touchView;
    this.tvAnchorInfo = tvAnchorInfo;
    this.tvAnchorIntro = tvAnchorIntro;
    this.tvBalanceAlertContent = tvBalanceAlertContent;
    this.tvBalanceAlertTitle = tvBalanceAlertTitle;
    this.tvCallIncome = tvCallIncome;
    this.tvDuration = tvDuration;
    this.tvFollow = tvFollow;
    this.tvFreeCardCount = tvFreeCardCount;
    this.tvGiftIncome = tvGiftIncome;
    this.tvNickId = tvNickId;
    this.tvTips = tvTips;
    this.tvUserName = tvUserName;
    this.vc = vc;
  }

  /**
   * Satisfies ViewBinding, with the return type narrowed to FrameLayout, so callers get the root
   * as a FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's own layout attributes have no parent
   * to build layout params from. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static LiveOvoBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveOvoBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params for the root from that parent. Attaching is done
    // separately below, so bind receives the layout root; inflating with attach set to true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.live_ovo_base_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent ends in a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. A missing view ID therefore still throws from bind even
    // though the root has already been added to parent.
    return bind(root);
  }

  /**
   * Expects a root inflated from this layout, whether by inflate above or elsewhere. The root must
   * be a FrameLayout, since it is cast to one for both the root and container fields; any other
   * type fails with a ClassCastException. Both ViewStubs must also still be in place, so bind
   * expects a root whose stubs have not yet been inflated.
   */
  @NonNull
  public static LiveOvoBaseActivityBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is assigned before each lookup so that, after a
    // break, it still names the view that was not found, for the message at the end.
    int id;
    // A labeled block replaces a chain of nested ifs: each failed lookup breaks straight out to
    // the error path, and reaching the return inside the block means every lookup succeeded.
    // Checks run in the order written, so only the first missing ID is reported. For example, if
    // both btn_close and tv_tips were absent, the message would name btn_close, because it is
    // checked earlier.
    missingId: {
      id = R.id.board_container;
      // findChildViewById searches the root's descendants and returns null when the ID is absent.
      // Its result type is inferred from the variable, so a view with this ID but an incompatible
      // class fails with a ClassCastException at the assignment, not with the missing-view error.
      FrameLayout boardContainer = ViewBindings.findChildViewById(rootView, id);
      if (boardContainer == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_balance_alert_charge;
      TextView btnBalanceAlertCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnBalanceAlertCharge == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_hand_off;
      TextView btnHandOff = ViewBindings.findChildViewById(rootView, id);
      if (btnHandOff == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because container is the root itself and can't
      // be missing. If the root is not a FrameLayout, this cast throws before any later ID is
      // checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.container_balance_alert;
      ConstraintLayout containerBalanceAlert = ViewBindings.findChildViewById(rootView, id);
      if (containerBalanceAlert == null) {
        break missingId;
      }

      id = R.id.container_balance_alert_content;
      LinearLayout containerBalanceAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (containerBalanceAlertContent == null) {
        break missingId;
      }

      id = R.id.gift_anim;
      GiftLayout giftAnim = ViewBindings.findChildViewById(rootView, id);
      if (giftAnim == null) {
        break missingId;
      }

      id = R.id.gift_box;
      GiftBox giftBox = ViewBindings.findChildViewById(rootView, id);
      if (giftBox == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_preview;
      SimpleDraweeView ivAvatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarPreview == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      SimpleDraweeView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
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

      id = R.id.live_ovo_aty_btn_menu_chat;
      Button liveOvoAtyBtnMenuChat = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyBtnMenuChat == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_ctv_chat;
      ChatRecyclerView liveOvoAtyCtvChat = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyCtvChat == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_fl_preview_container;
      FrameLayout liveOvoAtyFlPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyFlPreviewContainer == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_fl_ttv_container;
      FrameLayout liveOvoAtyFlTtvContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyFlTtvContainer == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_full_screen_background;
      SimpleDraweeView liveOvoAtyFullScreenBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyFullScreenBackground == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_ib_menu_charge;
      ImageView liveOvoAtyIbMenuCharge = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIbMenuCharge == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_iv_beauty;
      ImageView liveOvoAtyIvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIvBeauty == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_iv_menu_canvas;
      ImageView liveOvoAtyIvMenuCanvas = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIvMenuCanvas == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_iv_menu_game;
      ImageView liveOvoAtyIvMenuGame = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIvMenuGame == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_iv_menu_gift;
      SimpleDraweeView liveOvoAtyIvMenuGift = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIvMenuGift == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_iv_menu_pm;
      ImageView liveOvoAtyIvMenuPm = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyIvMenuPm == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_lb_connecting;
      LoadingBar liveOvoAtyLbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyLbConnecting == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_ll_bottom_actions;
      ConstraintLayout liveOvoAtyLlBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyLlBottomActions == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_ttv;
      TextureView liveOvoAtyTtv = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyTtv == null) {
        break missingId;
      }

      id = R.id.live_ovo_aty_ttv_preview;
      TextureView liveOvoAtyTtvPreview = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoAtyTtvPreview == null) {
        break missingId;
      }

      id = R.id.live_ovo_et_chat;
      EditText liveOvoEtChat = ViewBindings.findChildViewById(rootView, id);
      if (liveOvoEtChat == null) {
        break missingId;
      }

      id = R.id.ll_call_action;
      LinearLayout llCallAction = ViewBindings.findChildViewById(rootView, id);
      if (llCallAction == null) {
        break missingId;
      }

      id = R.id.ll_income;
      LinearLayout llIncome = ViewBindings.findChildViewById(rootView, id);
      if (llIncome == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_user_intro;
      LinearLayout llUserIntro = ViewBindings.findChildViewById(rootView, id);
      if (llUserIntro == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This lookup and the next one find the stubs only if they have not been inflated yet. After
      // inflation, a stub is no longer in the hierarchy, so a root whose stubs were already
      // inflated does not satisfy these checks.
      id = R.id.stub_content;
      ViewStub stubContent = ViewBindings.findChildViewById(rootView, id);
      if (stubContent == null) {
        break missingId;
      }

      id = R.id.stub_ovo_menu;
      ViewStub stubOvoMenu = ViewBindings.findChildViewById(rootView, id);
      if (stubOvoMenu == null) {
        break missingId;
      }

      // Typed as a plain View, so any view class with this ID is accepted; only its absence fails.
      id = R.id.touch_view;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_anchor_info;
      TextView tvAnchorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorInfo == null) {
        break missingId;
      }

      id = R.id.tv_anchor_intro;
      TextView tvAnchorIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorIntro == null) {
        break missingId;
      }

      id = R.id.tv_balance_alert_content;
      TextView tvBalanceAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAlertContent == null) {
        break missingId;
      }

      id = R.id.tv_balance_alert_title;
      TextView tvBalanceAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_call_income;
      TextView tvCallIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvCallIncome == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_free_card_count;
      TextView tvFreeCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCardCount == null) {
        break missingId;
      }

      id = R.id.tv_gift_income;
      TextView tvGiftIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftIncome == null) {
        break missingId;
      }

      id = R.id.tv_nick_id;
      TextView tvNickId = ViewBindings.findChildViewById(rootView, id);
      if (tvNickId == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The last lookup. Getting past it means all the required IDs were found, and the
      // constructor call below can run.
      id = R.id.vc;
      VolumeControllerView vc = ViewBindings.findChildViewById(rootView, id);
      if (vc == null) {
        break missingId;
      }

      // rootView is cast again here for the root field. It is the same object already held in
      // container, so the instance stores it twice under two names.
      return new LiveOvoBaseActivityBinding((FrameLayout) rootView, boardContainer, btnAccept,
          btnBalanceAlertCharge, btnClose, btnHandOff, btnSwitchCamera, container,
          containerBalanceAlert, containerBalanceAlertContent, giftAnim, giftBox, ivAvatar,
          ivAvatarPreview, ivUserAvatar, largeGiftAnim, layoutContent, liveOvoAtyBtnMenuChat,
          liveOvoAtyCtvChat, liveOvoAtyFlPreviewContainer, liveOvoAtyFlTtvContainer,
          liveOvoAtyFullScreenBackground, liveOvoAtyIbMenuCharge, liveOvoAtyIvBeauty,
          liveOvoAtyIvMenuCanvas, liveOvoAtyIvMenuGame, liveOvoAtyIvMenuGift, liveOvoAtyIvMenuPm,
          liveOvoAtyLbConnecting, liveOvoAtyLlBottomActions, liveOvoAtyTtv, liveOvoAtyTtvPreview,
          liveOvoEtChat, llCallAction, llIncome, llUserInfo, llUserIntro, progress, stubContent,
          stubOvoMenu, touchView, tvAnchorInfo, tvAnchorIntro, tvBalanceAlertContent,
          tvBalanceAlertTitle, tvCallIncome, tvDuration, tvFollow, tvFreeCardCount, tvGiftIncome,
          tvNickId, tvTips, tvUserName, vc);
    }
    // Reached only through a break, so id holds the ID of the failed lookup. getResourceName turns
    // it into the readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never returns a partial binding. A caller that
    // catches it learns only the first missing ID, not every absent one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
