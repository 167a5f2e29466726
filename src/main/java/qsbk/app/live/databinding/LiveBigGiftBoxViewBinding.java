/*
 * Binds a big gift box view, a FrameLayout root that is also exposed as containerBigGiftBox,
 * together with nine required children: two FrameLayouts, a FrameAnimationView, an ImageView, a
 * SimpleDraweeView and four TextViews. inflate always builds the layout unattached with the
 * parent's layout params, optionally adds it to the parent, and then calls bind. bind checks the
 * nine children in a fixed order and stops at the first one not found, naming it in the exception.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

public final class LiveBigGiftBoxViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child view: bind assigns the root itself here, so this field equals getRoot().
   */
  @NonNull
  public final FrameLayout containerBigGiftBox;

  @NonNull
  public final FrameLayout containerBigGiftBoxCard;

  @NonNull
  public final FrameLayout containerBigGiftBoxContent;

  @NonNull
  public final FrameAnimationView ivBigGiftBoxFrameAnim;

  @NonNull
  public final ImageView ivGiftBox;

  @NonNull
  public final SimpleDraweeView ivGiftBoxCard;

  @NonNull
  public final TextView tvGiftBoxCardDesc;

  @NonNull
  public final TextView tvGiftBoxCardName;

  @NonNull
  public final TextView tvGiftBoxDuration;

  @NonNull
  public final TextView tvGiftBoxNum;

  private LiveBigGiftBoxViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerBigGiftBox, @NonNull FrameLayout containerBigGiftBoxCard,
      @NonNull FrameLayout containerBigGiftBoxContent,
      @NonNull FrameAnimationView ivBigGiftBoxFrameAnim, @NonNull ImageView ivGiftBox,
      @NonNull SimpleDraweeView ivGiftBoxCard, @NonNull TextView tvGiftBoxCardDesc,
      @NonNull TextView tvGiftBoxCardName, @NonNull TextView tvGiftBoxDuration,
      @NonNull TextView tvGiftBoxNum) {
    this.rootView = rootView;
    this.containerBigGiftBox = containerBigGiftBox;
    this.containerBigGiftBoxCard = containerBigGiftBoxCard;
    this.containerBigGiftBoxContent = containerBigGiftBoxContent;
    this.ivBigGiftBoxFrameAnim = ivBigGiftBoxFrameAnim;
    this.ivGiftBox = ivGiftBox;
    this.ivGiftBoxCard = ivGiftBoxCard;
    this.tvGiftBoxCardDesc = tvGiftBoxCardDesc;
    this.tvGiftBoxCardName = tvGiftBoxCardName;
    this.tvGiftBoxDuration = tvGiftBoxDuration;
    this.tvGiftBoxNum = tvGiftBoxNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBigGiftBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBigGiftBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent, if any, only provides layout params. With
    // attachToParent true and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.live_big_gift_box_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBigGiftBoxViewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last; it is named in the error when that view is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when every child is present. This field is never reported as
      // missing.
      FrameLayout containerBigGiftBox = (FrameLayout) rootView;

      // Each step sets id before its lookup, so id is always assigned by the time any break is
      // taken.
      id = R.id.container_big_gift_box_card;
      FrameLayout containerBigGiftBoxCard = ViewBindings.findChildViewById(rootView, id);
      if (containerBigGiftBoxCard == null) {
        break missingId;
      }

      id = R.id.container_big_gift_box_content;
      FrameLayout containerBigGiftBoxContent = ViewBindings.findChildViewById(rootView, id);
      if (containerBigGiftBoxContent == null) {
        break missingId;
      }

      id = R.id.iv_big_gift_box_frame_anim;
      FrameAnimationView ivBigGiftBoxFrameAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivBigGiftBoxFrameAnim == null) {
        break missingId;
      }

      id = R.id.iv_gift_box;
      ImageView ivGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBox == null) {
        break missingId;
      }

      id = R.id.iv_gift_box_card;
      SimpleDraweeView ivGiftBoxCard = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBoxCard == null) {
        break missingId;
      }

      id = R.id.tv_gift_box_card_desc;
      TextView tvGiftBoxCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBoxCardDesc == null) {
        break missingId;
      }

      id = R.id.tv_gift_box_card_name;
      TextView tvGiftBoxCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBoxCardName == null) {
        break missingId;
      }

      id = R.id.tv_gift_box_duration;
      TextView tvGiftBoxDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBoxDuration == null) {
        break missingId;
      }

      // This is the last required child; control reaches the constructor only when all nine are
      // found.
      id = R.id.tv_gift_box_num;
      TextView tvGiftBoxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBoxNum == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerBigGiftBox, so both fields hold the
      // same view.
      return new LiveBigGiftBoxViewBinding((FrameLayout) rootView, containerBigGiftBox,
          containerBigGiftBoxCard, containerBigGiftBoxContent, ivBigGiftBoxFrameAnim, ivGiftBox,
          ivGiftBoxCard, tvGiftBoxCardDesc, tvGiftBoxCardName, tvGiftBoxDuration, tvGiftBoxNum);
    }
    // Example: if container_big_gift_box_card through iv_big_gift_box_frame_anim exist but
    // iv_gift_box does not, the break happens with id set to R.id.iv_gift_box. The message then
    // ends with its "package:id/iv_gift_box" name, and the later text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
