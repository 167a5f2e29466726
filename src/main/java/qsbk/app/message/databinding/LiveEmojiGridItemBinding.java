/*
 * Binds the live_emoji_grid_item layout, a FrameLayout root holding one SimpleDraweeView. inflate
 * creates the root detached unless asked to attach it. bind then checks for the emoji_image view
 * and wraps the root and the image, or throws with the resource name if the image is absent.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;

public final class LiveEmojiGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView emojiImage;

  private LiveEmojiGridItemBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEmojiGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from its XML until some container assigns
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveEmojiGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_emoji_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveEmojiGridItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.emoji_image;
      // findChildViewById is generic, so a view with this id but of another type fails here with
      // ClassCastException instead of returning null.
      SimpleDraweeView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      return new LiveEmojiGridItemBinding((FrameLayout) rootView, emojiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
