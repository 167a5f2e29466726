/*
 * Gives typed access to the views of the mic request item layout. Either inflate overload creates
 * the layout and passes its root to bind. bind looks up each required child by id and builds the
 * binding only once all are found; otherwise it throws, naming the first id that is missing. All
 * fields are set once in the private constructor and never change.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveAudioRoomMicRequestItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnMicAccept;

  @NonNull
  public final TextView btnMicIgnore;

  @NonNull
  public final FrameLayout containerMicRequest;

  @NonNull
  public final SimpleDraweeView ivMicAvatar;

  @NonNull
  public final ProgressBar pbMic;

  @NonNull
  public final TextView tvMicLevel;

  @NonNull
  public final TextView tvMicName;

  @NonNull
  public final TextView tvMicTips;

  private LiveAudioRoomMicRequestItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnMicAccept, @NonNull TextView btnMicIgnore,
      @NonNull FrameLayout containerMicRequest, @NonNull SimpleDraweeView ivMicAvatar,
      @NonNull ProgressBar pbMic, @NonNull TextView tvMicLevel, @NonNull TextView tvMicName,
      @NonNull TextView tvMicTips) {
    this.rootView = rootView;
    this.btnMicAccept = btnMicAccept;
    this.btnMicIgnore = btnMicIgnore;
    this.containerMicRequest = containerMicRequest;
    this.ivMicAvatar = ivMicAvatar;
    this.pbMic = pbMic;
    this.tvMicLevel = tvMicLevel;
    this.tvMicName = tvMicName;
    this.tvMicTips = tvMicTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAudioRoomMicRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // unattached, so the caller must add it wherever it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudioRoomMicRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent supply layout parameters for the root.
    // Attaching is done separately below, so attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.live_audio_room_mic_request_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAudioRoomMicRequestItemBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so a null result that breaks out of this labeled block
    // leaves id holding the failed id for the message below. Lookups run in field order, so only
    // the first missing view is named.
    missingId: {
      id = R.id.btn_mic_accept;
      TextView btnMicAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnMicAccept == null) {
        break missingId;
      }

      id = R.id.btn_mic_ignore;
      TextView btnMicIgnore = ViewBindings.findChildViewById(rootView, id);
      if (btnMicIgnore == null) {
        break missingId;
      }

      // The container is the root itself. findChildViewById searches only the root's children, so
      // the root is cast rather than looked up, and this field and rootView hold the same object.
      FrameLayout containerMicRequest = (FrameLayout) rootView;

      id = R.id.iv_mic_avatar;
      SimpleDraweeView ivMicAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMicAvatar == null) {
        break missingId;
      }

      id = R.id.pb_mic;
      ProgressBar pbMic = ViewBindings.findChildViewById(rootView, id);
      if (pbMic == null) {
        break missingId;
      }

      id = R.id.tv_mic_level;
      TextView tvMicLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvMicLevel == null) {
        break missingId;
      }

      id = R.id.tv_mic_name;
      TextView tvMicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMicName == null) {
        break missingId;
      }

      id = R.id.tv_mic_tips;
      TextView tvMicTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMicTips == null) {
        break missingId;
      }

      return new LiveAudioRoomMicRequestItemBinding((FrameLayout) rootView, btnMicAccept,
          btnMicIgnore, containerMicRequest, ivMicAvatar, pbMic, tvMicLevel, tvMicName, tvMicTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
