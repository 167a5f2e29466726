/*
 * Binds the ten views of the special barrage animation layout, which is inflated directly into a
 * caller's parent instead of under its own root. inflate places the views in the parent and binds
 * that parent, so getRoot hands back the parent. bind checks each view by id in field order and
 * throws, naming the first absent one. It follows the same steps as LiveBarrageAnimLayoutBinding,
 * with liveBarrageBg, liveBarrageDecor and liveBarrageWebp in place of liveBarrageContent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class LiveBarrageAnimSpecialBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which through inflate is the caller's parent, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FamilyLevelView flLevel;

  @NonNull
  public final TextView guardLevel;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final LinearLayout liveBarrageBg;

  @NonNull
  public final SimpleDraweeView liveBarrageDecor;

  @NonNull
  public final SimpleDraweeView liveBarrageWebp;

  @NonNull
  public final TextView liveContent;

  @NonNull
  public final SimpleDraweeView liveGiftAvatar;

  @NonNull
  public final SimpleDraweeView liveGiftAvatarBorder;

  @NonNull
  public final TextView liveUsername;

  private LiveBarrageAnimSpecialBinding(@NonNull View rootView, @NonNull FamilyLevelView flLevel,
      @NonNull TextView guardLevel, @NonNull ImageView ivSpeaker,
      @NonNull LinearLayout liveBarrageBg, @NonNull SimpleDraweeView liveBarrageDecor,
      @NonNull SimpleDraweeView liveBarrageWebp, @NonNull TextView liveContent,
      @NonNull SimpleDraweeView liveGiftAvatar, @NonNull SimpleDraweeView liveGiftAvatarBorder,
      @NonNull TextView liveUsername) {
    this.rootView = rootView;
    this.flLevel = flLevel;
    this.guardLevel = guardLevel;
    this.ivSpeaker = ivSpeaker;
    this.liveBarrageBg = liveBarrageBg;
    this.liveBarrageDecor = liveBarrageDecor;
    this.liveBarrageWebp = liveBarrageWebp;
    this.liveContent = liveContent;
    this.liveGiftAvatar = liveGiftAvatar;
    this.liveGiftAvatarBorder = liveGiftAvatarBorder;
    this.liveUsername = liveUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBarrageAnimSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is refused up front because the parent both receives the inflated views and becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate overload adds the layout's views to the parent; the
    // returned view is the parent and is not needed.
    inflater.inflate(R.layout.live_barrage_anim_special, parent);
    // Binding the parent searches every child it has, in order. Views already in it that share
    // these ids, for example from an earlier call, are matched first.
    return bind(parent);
  }

  @NonNull
  public static LiveBarrageAnimSpecialBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before every lookup means the break leaves it set to the failed id; if only
    // live_barrage_webp were missing, the message would name that id.
    missingId: {
      id = R.id.fl_level;
      FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
      if (flLevel == null) {
        break missingId;
      }

      id = R.id.guard_level;
      TextView guardLevel = ViewBindings.findChildViewById(rootView, id);
      if (guardLevel == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.live_barrage_bg;
      LinearLayout liveBarrageBg = ViewBindings.findChildViewById(rootView, id);
      if (liveBarrageBg == null) {
        break missingId;
      }

      id = R.id.live_barrage_decor;
      SimpleDraweeView liveBarrageDecor = ViewBindings.findChildViewById(rootView, id);
      if (liveBarrageDecor == null) {
        break missingId;
      }

      id = R.id.live_barrage_webp;
      SimpleDraweeView liveBarrageWebp = ViewBindings.findChildViewById(rootView, id);
      if (liveBarrageWebp == null) {
        break missingId;
      }

      id = R.id.live_content;
      TextView liveContent = ViewBindings.findChildViewById(rootView, id);
      if (liveContent == null) {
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

      id = R.id.live_username;
      TextView liveUsername = ViewBindings.findChildViewById(rootView, id);
      if (liveUsername == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is stored as given, with no cast.
      return new LiveBarrageAnimSpecialBinding(rootView, flLevel, guardLevel, ivSpeaker,
          liveBarrageBg, liveBarrageDecor, liveBarrageWebp, liveContent, liveGiftAvatar,
          liveGiftAvatarBorder, liveUsername);
    }
    // Converts the id to a readable resource name so the exception names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
