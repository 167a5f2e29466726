/*
 * Binds the views of the barrage animation layout, which is inflated straight into a caller-given
 * parent rather than under a root of its own. inflate adds the layout's views to the parent and
 * then binds the parent itself, so getRoot returns that parent. bind looks up each of the eight
 * views by id and throws, naming the first one missing.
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

public final class LiveBarrageAnimLayoutBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever view was bound, which is the parent when
   * created through inflate.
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
  public final LinearLayout liveBarrageContent;

  @NonNull
  public final TextView liveContent;

  @NonNull
  public final SimpleDraweeView liveGiftAvatar;

  @NonNull
  public final SimpleDraweeView liveGiftAvatarBorder;

  @NonNull
  public final TextView liveUsername;

  private LiveBarrageAnimLayoutBinding(@NonNull View rootView, @NonNull FamilyLevelView flLevel,
      @NonNull TextView guardLevel, @NonNull ImageView ivSpeaker,
      @NonNull LinearLayout liveBarrageContent, @NonNull TextView liveContent,
      @NonNull SimpleDraweeView liveGiftAvatar, @NonNull SimpleDraweeView liveGiftAvatarBorder,
      @NonNull TextView liveUsername) {
    this.rootView = rootView;
    this.flLevel = flLevel;
    this.guardLevel = guardLevel;
    this.ivSpeaker = ivSpeaker;
    this.liveBarrageContent = liveBarrageContent;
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
  public static LiveBarrageAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the views are placed into it and it becomes the binding's
    // root; null fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so the
    // returned view is not needed.
    inflater.inflate(R.layout.live_barrage_anim_layout, parent);
    // Lookups then search all of the parent's children. If the parent already holds views with
    // these ids, such as from an earlier inflate, the first match found is the one bound.
    return bind(parent);
  }

  @NonNull
  public static LiveBarrageAnimLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so breaking out leaves id naming the missing view for the
    // message after the block.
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

      id = R.id.live_barrage_content;
      LinearLayout liveBarrageContent = ViewBindings.findChildViewById(rootView, id);
      if (liveBarrageContent == null) {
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

      // The root is passed without a cast, so any view type is accepted as long as all eight
      // children were found.
      return new LiveBarrageAnimLayoutBinding(rootView, flLevel, guardLevel, ivSpeaker,
          liveBarrageContent, liveContent, liveGiftAvatar, liveGiftAvatarBorder, liveUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
