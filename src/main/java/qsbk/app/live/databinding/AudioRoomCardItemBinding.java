/*
 * Wraps the audio_room_card_item layout, whose root is itself a SimpleDraweeView, so the root and
 * the avatar field are the same view.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class AudioRoomCardItemBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  private AudioRoomCardItemBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRoomCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRoomCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_room_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRoomCardItemBinding bind(@NonNull View rootView) {
    // bind does no id lookup here, so this null check and the cast below are its only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view doubles as the avatar; a layout whose root is not a SimpleDraweeView throws
    // ClassCastException here.
    SimpleDraweeView avatar = (SimpleDraweeView) rootView;

    return new AudioRoomCardItemBinding((SimpleDraweeView) rootView, avatar);
  }
}
