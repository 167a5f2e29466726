/*
 * Turns an inflated live_push_activity layout into one object with a typed, non-null reference to
 * each view the screen uses, so callers avoid repeated id lookups and casts. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up every required id beneath
 * that root in a fixed order and builds the binding only once all of them are found. A missing
 * view ends binding with a NullPointerException that names the first absent id, so a partly filled
 * binding is never returned. The instance holds no state beyond these final references, which are
 * set at construction.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.NoScrollGridView;
import qsbk.app.live.R;
import qsbk.app.live.ui.bottomaction.BottomActionsView;
import qsbk.app.live.ui.wish.widget.IxlaVexAnimView;
import qsbk.app.live.widget.barrage.UserEnterAnimView;
import qsbk.app.live.widget.doodle.GiftDoodleDrawView;
import qsbk.app.live.widget.gift.LiveGiftBox;

public final class LivePushActivityBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout boardContainer;

  @NonNull
  public final BottomActionsView bottomActions;

  @NonNull
  public final ImageButton btnCloseLive;

  /**
   * Not looked up by id: bind fills it with the same object as rootView, so container and
   * getRoot() are one view, and a change to one is a change to the other.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CommonEditText etTitle;

  @NonNull
  public final FrameLayout flMyAnim;

  @NonNull
  public final FrameLayout flPkStatus;

  @NonNull
  public final LiveGiftBox giftBox;

  @NonNull
  public final GiftDoodleDrawView giftDoodleDraw;

  @NonNull
  public final ImageView ivAnchorCameraDistanceGuide;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final ImageView ivStartPixel;

  @NonNull
  public final ImageView ivStartSwitchCamera;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutStartLive;

  @NonNull
  public final NoScrollGridView liveGrid;

  /**
   * Holds the ViewStub itself, not the view it stands for. After inflate() is called on the stub,
   * the stub leaves the hierarchy but this field still refers to it, so callers must keep the view
   * that inflate() returns.
   */
  @NonNull
  public final ViewStub liveMenuWidgetStub;

  @NonNull
  public final LinearLayout llBeautyGameOpt;

  @NonNull
  public final FrameLayout llCover;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llMoreActions;

  @NonNull
  public final LinearLayout llPixel;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llStart;

  /**
   * Typed as a TextView although its ll prefix matches the LinearLayout fields, and the same holds
   * for the three fields below. bind assigns the found view straight into a TextView variable, so
   * a layout element of another type fails inside bind with a ClassCastException rather than at
   * later use.
   */
  @NonNull
  public final TextView llStartBeauty;

  @NonNull
  public final TextView llStartMore;

  @NonNull
  public final TextView llStartSticker;

  @NonNull
  public final TextView llStartWidget;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final FrameAnimationView pkStatusLoading;

  @NonNull
  public final RecyclerView rcBeauty;

  @NonNull
  public final RecyclerView rcDecorate;

  @NonNull
  public final RelativeLayout rlHeadline;

  @NonNull
  public final TextView tipsShareToFriendCircle;

  @NonNull
  public final TextView tipsShareToQq;

  @NonNull
  public final TextView tipsShareToQzone;

  @NonNull
  public final TextView tipsShareToSinaWeibo;

  @NonNull
  public final TextView tipsShareToWechat;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPixel;

  @NonNull
  public final TextView tvPkStatus;

  @NonNull
  public final UserEnterAnimView userEnterAnimView;

  /**
   * Another ViewStub, so the same rule as for liveMenuWidgetStub applies once it is inflated.
   */
  @NonNull
  public final ViewStub viewstubMuteHint;

  /**
   * Filled from the view with id wish_gift_anim_view, not from an id that matches the field name,
   * so searching the layout for the field name finds nothing.
   */
  @NonNull
  public final IxlaVexAnimView ixlaVexAnimView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The arguments are stored as given, with no further checks here.
   */
  private LivePushActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout boardContainer,
      @NonNull BottomActionsView bottomActions, @NonNull ImageButton btnCloseLive,
      @NonNull FrameLayout container, @NonNull CommonEditText etTitle,
      @NonNull FrameLayout flMyAnim, @NonNull FrameLayout flPkStatus, @NonNull LiveGiftBox giftBox,
      @NonNull GiftDoodleDrawView giftDoodleDraw, @NonNull ImageView ivAnchorCameraDistanceGuide,
      @NonNull SimpleDraweeView ivCover, @NonNull ImageView ivStartPixel,
      @NonNull ImageView ivStartSwitchCamera, @NonNull FrameLayout layoutContent,
      @NonNull RelativeLayout layoutStartLive, @NonNull NoScrollGridView liveGrid,
      @NonNull ViewStub liveMenuWidgetStub, @NonNull LinearLayout llBeautyGameOpt,
      @NonNull FrameLayout llCover, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llMoreActions, @NonNull LinearLayout llPixel,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llStart,
      @NonNull TextView llStartBeauty, @NonNull TextView llStartMore,
      @NonNull TextView llStartSticker, @NonNull TextView llStartWidget,
      @NonNull LinearLayout llSwitch, @NonNull FrameAnimationView pkStatusLoading,
      @NonNull RecyclerView rcBeauty, @NonNull RecyclerView rcDecorate,
      @NonNull RelativeLayout rlHeadline, @NonNull TextView tipsShareToFriendCircle,
      @NonNull TextView tipsShareToQq, @NonNull TextView tipsShareToQzone,
      @NonNull TextView tipsShareToSinaWeibo, @NonNull TextView tipsShareToWechat,
      @NonNull TextView tvLocation, @NonNull TextView tvPixel, @NonNull TextView tvPkStatus,
      @NonNull UserEnterAnimView userEnterAnimView, @NonNull ViewStub viewstubMuteHint,
      @NonNull IxlaVexAnimView ixlaVexAnimView) {
    this.rootView = rootView;
    this.boardContainer = boardContainer;
    this.bottomActions = bottomActions;
    this.btnCloseLive = btnCloseLive;
    this.container = container;
    this.etTitle = etTitle;
    this.flMyAnim = flMyAnim;
    this.flPkStatus = flPkStatus;
    this.giftBox = giftBox;
    this.giftDoodleDraw = giftDoodleDraw;
    this.ivAnchorCameraDistanceGuide = ivAnchorCameraDistanceGuide;
    this.ivCover = ivCover;
    this.ivStartPixel = ivStartPixel;
    this.ivStartSwitchCamera = ivStartSwitchCamera;
    this.layoutContent = layoutContent;
    this.layoutStartLive = layoutStartLive;
    this.liveGrid = liveGrid;
    this.liveMenuWidgetStub = liveMenuWidgetStub;
    this.llBeautyGameOpt = llBeautyGameOpt;
    this.llCover = llCover;
    this.llLocation = llLocation;
    this.llMoreActions = llMoreActions;
    this.llPixel = llPixel;
    this.llShare = llShare;
    this.llStart = llStart;
    this.llStartBeauty = llStartBeauty;
    this.llStartMore = llStartMore;
    this.llStartSticker = llStartSticker;
    this.llStartWidget = llStartWidget;
    this.llSwitch = llSwitch;
    this.pkStatusLoading = pkStatusLoading;
    this.rcBeauty = rcBeauty;
    this.rcDecorate = rcDecorate;
    this.rlHeadline = rlHeadline;
    this.tipsShareToFriendCircle = tipsShareToFriendCircle;
    this.tipsShareToQq = tipsShareToQq;
    this.tipsShareToQzone = tipsShareToQzone;
    this.tipsShareToSinaWeibo = tipsShareToSinaWeibo;
    this.tipsShareToWechat = tipsShareToWechat;
    this.tvLocation = tvLocation;
    this.tvPixel = tvPixel;
    this.tvPkStatus = tvPkStatus;
    this.userEnterAnimView = userEnterAnimView;
    this.viewstubMuteHint = viewstubMuteHint;
    this.ixlaVexAnimView = ixlaVexAnimView;
  }

  /**
   * Returns the view to display or attach. It is the same object that bind received and that
   * container refers to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout_* attributes on the XML root are not resolved against any
   * container, and the caller must attach the returned root itself.
   */
  @NonNull
  public static LivePushActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePushActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false for attachToRoot lets layout params be generated from
    // the parent while still returning the layout's own root. Passing true would make the inflater
    // return the parent, which bind could not use as the layout root.
    View root = inflater.inflate(R.layout.live_push_activity, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Even when the root has been attached, bind receives the layout root, not the parent.
    return bind(root);
  }

  @NonNull
  public static LivePushActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the break leaves the block with
    // id still set, and the code after the block turns that id into a readable name.
    int id;
    // The labeled block works as a forward jump: each failed lookup breaks to the shared error
    // path below, and the only normal exit is the return at its end.
    missingId: {
      id = R.id.board_container;
      // findChildViewById searches the views beneath rootView, and its generic result type is
      // inferred from the variable. The declared type therefore acts as an unchecked cast that
      // runs at this assignment.
      FrameLayout boardContainer = ViewBindings.findChildViewById(rootView, id);
      if (boardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_actions;
      BottomActionsView bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.btn_close_live;
      ImageButton btnCloseLive = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLive == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, which throws ClassCastException, not the
      // missing-id exception, if the layout's top element is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.et_title;
      CommonEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.fl_my_anim;
      FrameLayout flMyAnim = ViewBindings.findChildViewById(rootView, id);
      if (flMyAnim == null) {
        break missingId;
      }

      id = R.id.fl_pk_status;
      FrameLayout flPkStatus = ViewBindings.findChildViewById(rootView, id);
      if (flPkStatus == null) {
        break missingId;
      }

      // Lookups run in the order the fields are declared, and the first absent id stops all later
      // checks. For example, if both gift_box and tv_pixel were missing, the message would name
      // only gift_box.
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

      id = R.id.iv_anchor_camera_distance_guide;
      ImageView ivAnchorCameraDistanceGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorCameraDistanceGuide == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_start_pixel;
      ImageView ivStartPixel = ViewBindings.findChildViewById(rootView, id);
      if (ivStartPixel == null) {
        break missingId;
      }

      id = R.id.iv_start_switch_camera;
      ImageView ivStartSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivStartSwitchCamera == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_start_live;
      RelativeLayout layoutStartLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartLive == null) {
        break missingId;
      }

      id = R.id.live_grid;
      NoScrollGridView liveGrid = ViewBindings.findChildViewById(rootView, id);
      if (liveGrid == null) {
        break missingId;
      }

      id = R.id.live_menu_widget_stub;
      // A ViewStub can be found only while it is still in the tree. bind runs on a freshly
      // inflated layout in the usual path, but binding a tree whose stub was already inflated
      // would break out here.
      ViewStub liveMenuWidgetStub = ViewBindings.findChildViewById(rootView, id);
      if (liveMenuWidgetStub == null) {
        break missingId;
      }

      id = R.id.ll_beauty_game_opt;
      LinearLayout llBeautyGameOpt = ViewBindings.findChildViewById(rootView, id);
      if (llBeautyGameOpt == null) {
        break missingId;
      }

      id = R.id.ll_cover;
      FrameLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_more_actions;
      LinearLayout llMoreActions = ViewBindings.findChildViewById(rootView, id);
      if (llMoreActions == null) {
        break missingId;
      }

      id = R.id.ll_pixel;
      LinearLayout llPixel = ViewBindings.findChildViewById(rootView, id);
      if (llPixel == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.ll_start_beauty;
      TextView llStartBeauty = ViewBindings.findChildViewById(rootView, id);
      if (llStartBeauty == null) {
        break missingId;
      }

      id = R.id.ll_start_more;
      TextView llStartMore = ViewBindings.findChildViewById(rootView, id);
      if (llStartMore == null) {
        break missingId;
      }

      id = R.id.ll_start_sticker;
      TextView llStartSticker = ViewBindings.findChildViewById(rootView, id);
      if (llStartSticker == null) {
        break missingId;
      }

      id = R.id.ll_start_widget;
      TextView llStartWidget = ViewBindings.findChildViewById(rootView, id);
      if (llStartWidget == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.pk_status_loading;
      FrameAnimationView pkStatusLoading = ViewBindings.findChildViewById(rootView, id);
      if (pkStatusLoading == null) {
        break missingId;
      }

      // Both RecyclerViews are checked only for presence. Adapters and layout managers are not set
      // by this class, so a RecyclerView without them in the XML arrives here without them.
      id = R.id.rc_beauty;
      RecyclerView rcBeauty = ViewBindings.findChildViewById(rootView, id);
      if (rcBeauty == null) {
        break missingId;
      }

      id = R.id.rc_decorate;
      RecyclerView rcDecorate = ViewBindings.findChildViewById(rootView, id);
      if (rcDecorate == null) {
        break missingId;
      }

      id = R.id.rl_headline;
      RelativeLayout rlHeadline = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadline == null) {
        break missingId;
      }

      id = R.id.tips_share_to_friend_circle;
      TextView tipsShareToFriendCircle = ViewBindings.findChildViewById(rootView, id);
      if (tipsShareToFriendCircle == null) {
        break missingId;
      }

      id = R.id.tips_share_to_qq;
      TextView tipsShareToQq = ViewBindings.findChildViewById(rootView, id);
      if (tipsShareToQq == null) {
        break missingId;
      }

      id = R.id.tips_share_to_qzone;
      TextView tipsShareToQzone = ViewBindings.findChildViewById(rootView, id);
      if (tipsShareToQzone == null) {
        break missingId;
      }

      id = R.id.tips_share_to_sina_weibo;
      TextView tipsShareToSinaWeibo = ViewBindings.findChildViewById(rootView, id);
      if (tipsShareToSinaWeibo == null) {
        break missingId;
      }

      id = R.id.tips_share_to_wechat;
      TextView tipsShareToWechat = ViewBindings.findChildViewById(rootView, id);
      if (tipsShareToWechat == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_pixel;
      TextView tvPixel = ViewBindings.findChildViewById(rootView, id);
      if (tvPixel == null) {
        break missingId;
      }

      id = R.id.tv_pk_status;
      TextView tvPkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPkStatus == null) {
        break missingId;
      }

      id = R.id.user_enter_anim_view;
      UserEnterAnimView userEnterAnimView = ViewBindings.findChildViewById(rootView, id);
      if (userEnterAnimView == null) {
        break missingId;
      }

      id = R.id.viewstub_mute_hint;
      ViewStub viewstubMuteHint = ViewBindings.findChildViewById(rootView, id);
      if (viewstubMuteHint == null) {
        break missingId;
      }

      // The id differs from the field name, so a lookup failure here reports wish_gift_anim_view,
      // not a name derived from ixlaVexAnimView.
      id = R.id.wish_gift_anim_view;
      IxlaVexAnimView ixlaVexAnimView = ViewBindings.findChildViewById(rootView, id);
      if (ixlaVexAnimView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again here to the same
      // FrameLayout already held in container, so both constructor arguments are one object.
      return new LivePushActivityBinding((FrameLayout) rootView, boardContainer, bottomActions,
          btnCloseLive, container, etTitle, flMyAnim, flPkStatus, giftBox, giftDoodleDraw,
          ivAnchorCameraDistanceGuide, ivCover, ivStartPixel, ivStartSwitchCamera, layoutContent,
          layoutStartLive, liveGrid, liveMenuWidgetStub, llBeautyGameOpt, llCover, llLocation,
          llMoreActions, llPixel, llShare, llStart, llStartBeauty, llStartMore, llStartSticker,
          llStartWidget, llSwitch, pkStatusLoading, rcBeauty, rcDecorate, rlHeadline,
          tipsShareToFriendCircle, tipsShareToQq, tipsShareToQzone, tipsShareToSinaWeibo,
          tipsShareToWechat, tvLocation, tvPixel, tvPkStatus, userEnterAnimView, viewstubMuteHint,
          ixlaVexAnimView);
    }
    // getResourceName returns the full name in package:type/entry form, for example one ending in
    // id/tv_pixel, which is more useful in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try/catch. A layout that lacks any
    // listed id fails here at bind time instead of at the first use of the missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
