/*
 * Binds the live_audio_room_emoji_item layout, a RelativeLayout root with an image, a progress bar
 * and a name text. Inflation always ends in bind, which finds iv_image, progress_bar and tv_name
 * in that order and keeps them in final fields. A returned binding therefore holds three non-null
 * child views. The first one not found makes bind throw a NullPointerException naming it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveAudioRoomEmojiItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  private LiveAudioRoomEmojiItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivImage, @NonNull ProgressBar progressBar,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.progressBar = progressBar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAudioRoomEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAudioRoomEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item root for bind, while parent, if
    // given, still supplies layout params. The root is added to parent only afterwards, and only
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.live_audio_room_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAudioRoomEmojiItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new LiveAudioRoomEmojiItemBinding((RelativeLayout) rootView, ivImage, progressBar,
          tvName);
    }
    // Only a break reaches here. With progress_bar absent, the image lookup has passed, id is
    // R.id.progress_bar, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
