/*
 * Binds the imageview_live_webp layout, whose root is itself a Fresco SimpleDraweeView, so there
 * are no children to look up. The inflate overloads build the tree and pass it to bind. bind only
 * null-checks and casts the root, so ivBackground and getRoot return the same object.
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

public final class ImageviewLiveWebpBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView ivBackground;

  private ImageviewLiveWebpBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView ivBackground) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewLiveWebpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewLiveWebpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView so that bind receives the inflated root, not the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.imageview_live_webp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewLiveWebpBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts silently and yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The background view is the root itself. A root of any other type throws ClassCastException
    // here.
    SimpleDraweeView ivBackground = (SimpleDraweeView) rootView;

    return new ImageviewLiveWebpBinding((SimpleDraweeView) rootView, ivBackground);
  }
}
