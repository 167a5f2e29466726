/*
 * Binds the live_mic_connect_dialog layout, whose FrameLayout root holds the btnAudio and btnVideo
 * text views and the ivUp image. bind checks the three IDs in a fixed order: btn_audio, btn_video,
 * then iv_up. A layout lacking several of them therefore reports the first one in that order.
 * Callers get the views through final fields and getRoot, and nothing in the holder changes after
 * construction.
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

import qsbk.app.live.R;

public final class LiveMicConnectDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAudio;

  @NonNull
  public final TextView btnVideo;

  @NonNull
  public final ImageView ivUp;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private LiveMicConnectDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAudio,
      @NonNull TextView btnVideo, @NonNull ImageView ivUp) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnVideo = btnVideo;
    this.ivUp = ivUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMicConnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMicConnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false regardless of the flag. Inflating with attach true would
    // return the parent, and bind needs this layout's own root.
    View root = inflater.inflate(R.layout.live_mic_connect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMicConnectDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_audio;
      TextView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_video;
      TextView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this layout's top element must be a
      // FrameLayout.
      return new LiveMicConnectDialogBinding((FrameLayout) rootView, btnAudio, btnVideo, ivUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
