/*
 * Binds the views of the live_start_activity layout to typed, final fields so callers can reach
 * them without their own lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and, at the first one it cannot
 * find, throws a NullPointerException naming that id. The root itself also serves as
 * layoutStartLive, so the layout's root must be a ConstraintLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.NoScrollGridView;
import qsbk.app.live.R;

public final class LiveStartActivityBinding implements ViewBinding {
  /**
   * The view handed to bind. getRoot returns this exact object, and it is what the caller puts on
   * screen or adds to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseLive;

  @NonNull
  public final TextView changeCover;

  @NonNull
  public final CommonEditText etTitle;

  @NonNull
  public final SimpleDraweeView ivCover;

  /**
   * Same object as rootView. bind casts the root into this field and does not search for it, so it
   * never adds a separate failure case.
   */
  @NonNull
  public final ConstraintLayout layoutStartLive;

  @NonNull
  public final NoScrollGridView liveGrid;

  @NonNull
  public final FrameLayout llCover;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView llStart;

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

  /**
   * Private, so instances come only from bind. By then every argument has been checked for null
   * or, for the root, cast.
   */
  private LiveStartActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCloseLive, @NonNull TextView changeCover,
      @NonNull CommonEditText etTitle, @NonNull SimpleDraweeView ivCover,
      @NonNull ConstraintLayout layoutStartLive, @NonNull NoScrollGridView liveGrid,
      @NonNull FrameLayout llCover, @NonNull LinearLayout llShare, @NonNull TextView llStart,
      @NonNull TextView tipsShareToFriendCircle, @NonNull TextView tipsShareToQq,
      @NonNull TextView tipsShareToQzone, @NonNull TextView tipsShareToSinaWeibo,
      @NonNull TextView tipsShareToWechat, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.btnCloseLive = btnCloseLive;
    this.changeCover = changeCover;
    this.etTitle = etTitle;
    this.ivCover = ivCover;
    this.layoutStartLive = layoutStartLive;
    this.liveGrid = liveGrid;
    this.llCover = llCover;
    this.llShare = llShare;
    this.llStart = llStart;
    this.tipsShareToFriendCircle = tipsShareToFriendCircle;
    this.tipsShareToQq = tipsShareToQq;
    this.tipsShareToQzone = tipsShareToQzone;
    this.tipsShareToSinaWeibo = tipsShareToSinaWeibo;
    this.tipsShareToWechat = tipsShareToWechat;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container and stays detached.
    // The caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that inflate returns the layout's own root rather than the
    // parent. Any given parent only supplies layout params here, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.live_start_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. Otherwise this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStartActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves exactly the failing id behind.
    // For example, if btn_close_live and change_cover are found but et_title is not, id holds
    // R.id.et_title and no later view is checked. The success path returns from inside the block,
    // so the code after it runs only after a break.
    missingId: {
      id = R.id.btn_close_live;
      ImageButton btnCloseLive = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLive == null) {
        break missingId;
      }

      id = R.id.change_cover;
      TextView changeCover = ViewBindings.findChildViewById(rootView, id);
      if (changeCover == null) {
        break missingId;
      }

      id = R.id.et_title;
      CommonEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root is not searched for, because findChildViewById only looks below the root. This
      // cast throws ClassCastException for any other root type, and it happens before live_grid is
      // looked up.
      ConstraintLayout layoutStartLive = (ConstraintLayout) rootView;

      id = R.id.live_grid;
      NoScrollGridView liveGrid = ViewBindings.findChildViewById(rootView, id);
      if (liveGrid == null) {
        break missingId;
      }

      id = R.id.ll_cover;
      FrameLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_start;
      TextView llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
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

      // Reached only when all fourteen looked-up views are non-null. The root is passed twice,
      // once as the binding root and once as layoutStartLive.
      return new LiveStartActivityBinding((ConstraintLayout) rootView, btnCloseLive, changeCover,
          etTitle, ivCover, layoutStartLive, liveGrid, llCover, llShare, llStart,
          tipsShareToFriendCircle, tipsShareToQq, tipsShareToQzone, tipsShareToSinaWeibo,
          tipsShareToWechat, tvLocation);
    }
    // Converts the numeric id into its full resource name (package, type and entry), so the crash
    // message names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
