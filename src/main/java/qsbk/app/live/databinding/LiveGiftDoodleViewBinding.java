/*
 * Holds typed references to the views of the live_gift_doodle_view layout, so callers can use them
 * without repeated ID lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required child by ID, stops at the first one that is absent and throws,
 * and otherwise hands every reference to the private constructor. The root LinearLayout is also
 * stored as containerGiftDoodle, so that field and getRoot return the same view.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;
import qsbk.app.live.widget.doodle.GiftDoodleTouchView;
import qsbk.app.live.widget.gift.LiveDoodleGiftBox;

public final class LiveGiftDoodleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerGiftDoodle;

  @NonNull
  public final LinearLayout containerGiftDoodleBottomBar;

  @NonNull
  public final LiveDoodleGiftBox giftDoodleBox;

  @NonNull
  public final TextView giftDoodleEmpty;

  @NonNull
  public final GiftDoodleTouchView giftDoodleTouchView;

  @NonNull
  public final ImageView ivGiftDoodleClear;

  @NonNull
  public final ImageView ivGiftDoodleClose;

  @NonNull
  public final TextView tvGiftDoodleTips;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private LiveGiftDoodleViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerGiftDoodle,
      @NonNull LinearLayout containerGiftDoodleBottomBar, @NonNull LiveDoodleGiftBox giftDoodleBox,
      @NonNull TextView giftDoodleEmpty, @NonNull GiftDoodleTouchView giftDoodleTouchView,
      @NonNull ImageView ivGiftDoodleClear, @NonNull ImageView ivGiftDoodleClose,
      @NonNull TextView tvGiftDoodleTips) {
    this.rootView = rootView;
    this.containerGiftDoodle = containerGiftDoodle;
    this.containerGiftDoodleBottomBar = containerGiftDoodleBottomBar;
    this.giftDoodleBox = giftDoodleBox;
    this.giftDoodleEmpty = giftDoodleEmpty;
    this.giftDoodleTouchView = giftDoodleTouchView;
    this.ivGiftDoodleClear = ivGiftDoodleClear;
    this.ivGiftDoodleClose = ivGiftDoodleClose;
    this.tvGiftDoodleTips = tvGiftDoodleTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftDoodleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, with no parent to supply its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftDoodleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent produce the root's layout
    // parameters. Attaching is done separately so that the new root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.live_gift_doodle_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftDoodleViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing it, so a break leaves id holding the first
    // absent view. For example, if gift_doodle_box is missing, the exception names that ID and the
    // views after it are never searched.
    missingId: {
      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      LinearLayout containerGiftDoodle = (LinearLayout) rootView;
      id = R.id.container_gift_doodle_bottom_bar;
      LinearLayout containerGiftDoodleBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (containerGiftDoodleBottomBar == null) {
        break missingId;
      }

      id = R.id.gift_doodle_box;
      LiveDoodleGiftBox giftDoodleBox = ViewBindings.findChildViewById(rootView, id);
      if (giftDoodleBox == null) {
        break missingId;
      }

      id = R.id.gift_doodle_empty;
      TextView giftDoodleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (giftDoodleEmpty == null) {
        break missingId;
      }

      id = R.id.gift_doodle_touch_view;
      GiftDoodleTouchView giftDoodleTouchView = ViewBindings.findChildViewById(rootView, id);
      if (giftDoodleTouchView == null) {
        break missingId;
      }

      id = R.id.iv_gift_doodle_clear;
      ImageView ivGiftDoodleClear = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftDoodleClear == null) {
        break missingId;
      }

      id = R.id.iv_gift_doodle_close;
      ImageView ivGiftDoodleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftDoodleClose == null) {
        break missingId;
      }

      id = R.id.tv_gift_doodle_tips;
      TextView tvGiftDoodleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftDoodleTips == null) {
        break missingId;
      }

      return new LiveGiftDoodleViewBinding((LinearLayout) rootView, containerGiftDoodle,
          containerGiftDoodleBottomBar, giftDoodleBox, giftDoodleEmpty, giftDoodleTouchView,
          ivGiftDoodleClear, ivGiftDoodleClose, tvGiftDoodleTips);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
