/*
 * Binds the live_audio_large_gift_user_item layout, a RelativeLayout root holding an avatar and
 * its border image, gift and user name texts, a level text and a LinearLayout content container.
 * bind resolves six children by id and reuses the root for liveLargePartWithoutText. It returns a
 * binding whose seven public views are all non-null, or throws a NullPointerException for the
 * first missing id. Both inflate overloads end in bind, so callers get the same check either way.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveAudioLargeGiftUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout largeGiftContent;

  @NonNull
  public final SimpleDraweeView liveGiftAvatar;

  @NonNull
  public final SimpleDraweeView liveGiftAvatarBorder;

  @NonNull
  public final TextView liveLargeGiftName;

  @NonNull
  public final TextView liveLargeGiftUsername;

  @NonNull
  public final RelativeLayout liveLargePartWithoutText;

  @NonNull
  public final TextView tvLevel;

  private LiveAudioLargeGiftUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout largeGiftContent, @NonNull SimpleDraweeView liveGiftAvatar,
      @NonNull SimpleDraweeView liveGiftAvatarBorder, @NonNull TextView liveLargeGiftName,
      @NonNull TextView liveLargeGiftUsername, @NonNull RelativeLayout liveLargePartWithoutText,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.largeGiftContent = largeGiftContent;
    this.liveGiftAvatar = liveGiftAvatar;
    this.liveGiftAvatarBorder = liveGiftAvatarBorder;
    this.liveLargeGiftName = liveLargeGiftName;
    this.liveLargeGiftUsername = liveLargeGiftUsername;
    this.liveLargePartWithoutText = liveLargePartWithoutText;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAudioLargeGiftUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudioLargeGiftUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attaching waits, so bind gets the RelativeLayout root
    // rather than parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_audio_large_gift_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAudioLargeGiftUserItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Lookups break on the first null and leave id at that view. If live_gift_avatar_border is
    // missing, largeGiftContent and liveGiftAvatar are found, the block exits with id equal to
    // R.id.live_gift_avatar_border, and later views are not searched.
    missingId: {
      id = R.id.large_gift_content;
      LinearLayout largeGiftContent = ViewBindings.findChildViewById(rootView, id);
      if (largeGiftContent == null) {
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

      id = R.id.live_large_gift_name;
      TextView liveLargeGiftName = ViewBindings.findChildViewById(rootView, id);
      if (liveLargeGiftName == null) {
        break missingId;
      }

      id = R.id.live_large_gift_username;
      TextView liveLargeGiftUsername = ViewBindings.findChildViewById(rootView, id);
      if (liveLargeGiftUsername == null) {
        break missingId;
      }

      // liveLargePartWithoutText is the root itself, taken by cast with no lookup. It never
      // changes id and can't cause the missing-view exception, and it and getRoot() return the
      // same object. A root that isn't a RelativeLayout throws ClassCastException here.
      RelativeLayout liveLargePartWithoutText = (RelativeLayout) rootView;

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      return new LiveAudioLargeGiftUserItemBinding((RelativeLayout) rootView, largeGiftContent,
          liveGiftAvatar, liveGiftAvatarBorder, liveLargeGiftName, liveLargeGiftUsername,
          liveLargePartWithoutText, tvLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
