/*
 * Wraps the live_gift_animation_layout layout, whose root must be a RelativeLayout, and exposes
 * twelve required descendant views as final fields. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up the views one by one in a fixed order and stops at the
 * first missing one. It either builds the binding through the private constructor or throws a
 * NullPointerException naming that id. The fields are assigned once, in the constructor, and the
 * binding never looks them up again.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

public final class LiveGiftAnimationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View flowLight;

  @NonNull
  public final FrameAnimationView liveGiftAnim;

  @NonNull
  public final SimpleDraweeView liveGiftAvatar;

  @NonNull
  public final SimpleDraweeView liveGiftAvatarBorder;

  @NonNull
  public final LinearLayout liveGiftContent;

  @NonNull
  public final SimpleDraweeView liveGiftImage;

  @NonNull
  public final TextView liveGiftName;

  @NonNull
  public final TextView liveGiftUsername;

  @NonNull
  public final LinearLayout liveLlGiftCount;

  @NonNull
  public final TextView liveTvGiftCount;

  @NonNull
  public final FrameLayout partWithoutText;

  @NonNull
  public final TextView tvGiftX;

  /**
   * Private, so every instance comes from bind, which has already checked that each view argument
   * is non-null.
   */
  private LiveGiftAnimationLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View flowLight,
      @NonNull FrameAnimationView liveGiftAnim, @NonNull SimpleDraweeView liveGiftAvatar,
      @NonNull SimpleDraweeView liveGiftAvatarBorder, @NonNull LinearLayout liveGiftContent,
      @NonNull SimpleDraweeView liveGiftImage, @NonNull TextView liveGiftName,
      @NonNull TextView liveGiftUsername, @NonNull LinearLayout liveLlGiftCount,
      @NonNull TextView liveTvGiftCount, @NonNull FrameLayout partWithoutText,
      @NonNull TextView tvGiftX) {
    this.rootView = rootView;
    this.flowLight = flowLight;
    this.liveGiftAnim = liveGiftAnim;
    this.liveGiftAvatar = liveGiftAvatar;
    this.liveGiftAvatarBorder = liveGiftAvatarBorder;
    this.liveGiftContent = liveGiftContent;
    this.liveGiftImage = liveGiftImage;
    this.liveGiftName = liveGiftName;
    this.liveGiftUsername = liveGiftUsername;
    this.liveLlGiftCount = liveLlGiftCount;
    this.liveTvGiftCount = liveTvGiftCount;
    this.partWithoutText = partWithoutText;
    this.tvGiftX = tvGiftX;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from a container and is left unattached; the
    // caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root from parent's LayoutParams but leaves
    // adding it to attachToParent. When that flag is true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_gift_animation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftAnimationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit: any lookup that returns null breaks to the exception
    // after the block, and only a full pass reaches the return inside it.
    missingId: {
      // flow_light is looked up as a plain View, so any view type under that id is accepted.
      id = R.id.flow_light;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id.
      View flowLight = ViewBindings.findChildViewById(rootView, id);
      if (flowLight == null) {
        break missingId;
      }

      id = R.id.live_gift_anim;
      // The generic result is cast when it is assigned, so a view of another type under
      // live_gift_anim throws a ClassCastException, not the missing-view message.
      FrameAnimationView liveGiftAnim = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftAnim == null) {
        break missingId;
      }

      id = R.id.live_gift_avatar;
      SimpleDraweeView liveGiftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftAvatar == null) {
        break missingId;
      }

      id = R.id.live_gift_avatar_border;
      SimpleDraweeView liveGiftAvatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftAvatarBorder == null) {
        break missingId;
      }

      id = R.id.live_gift_content;
      LinearLayout liveGiftContent = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftContent == null) {
        break missingId;
      }

      id = R.id.live_gift_image;
      SimpleDraweeView liveGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftImage == null) {
        break missingId;
      }

      id = R.id.live_gift_name;
      TextView liveGiftName = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftName == null) {
        break missingId;
      }

      id = R.id.live_gift_username;
      TextView liveGiftUsername = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftUsername == null) {
        break missingId;
      }

      id = R.id.live_ll_gift_count;
      LinearLayout liveLlGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (liveLlGiftCount == null) {
        break missingId;
      }

      id = R.id.live_tv_gift_count;
      TextView liveTvGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (liveTvGiftCount == null) {
        break missingId;
      }

      id = R.id.part_without_text;
      FrameLayout partWithoutText = ViewBindings.findChildViewById(rootView, id);
      if (partWithoutText == null) {
        break missingId;
      }

      id = R.id.tv_gift_x;
      TextView tvGiftX = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftX == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A root of another type passes every lookup but then
      // fails here with a ClassCastException.
      return new LiveGiftAnimationLayoutBinding((RelativeLayout) rootView, flowLight, liveGiftAnim,
          liveGiftAvatar, liveGiftAvatarBorder, liveGiftContent, liveGiftImage, liveGiftName,
          liveGiftUsername, liveLlGiftCount, liveTvGiftCount, partWithoutText, tvGiftX);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, with flow_light through live_gift_name found but live_gift_username absent, the
    // message names live_gift_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
