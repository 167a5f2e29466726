/*
 * Binds game_banner_view, a RelativeLayout root with one child, a Fresco SimpleDraweeView named
 * image. inflate builds the tree, and bind finds image or throws with its resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class GameBannerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView image;

  /**
   * Private, so instances come only from bind after the lookup has succeeded; image is therefore
   * never null in a built binding.
   */
  private GameBannerViewBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameBannerViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Even with a single lookup, the label keeps the error path shared: on break, id is R.id.image
    // and the message names it.
    missingId: {
      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new GameBannerViewBinding((RelativeLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
