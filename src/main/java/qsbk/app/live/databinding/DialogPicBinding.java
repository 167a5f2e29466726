/*
 * Wraps the dialog_pic layout, keeping final references to its root FrameLayout and two required
 * children. Both inflate overloads end in bind, which throws and names the first child id it
 * cannot find.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class DialogPicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bgContainer;

  @NonNull
  public final ImageView ivUp;

  private DialogPicBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView bgContainer,
      @NonNull ImageView ivUp) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.ivUp = ivUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without attaching the view. The addView
    // below does the attaching instead, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the missing view. If bg_container is
    // found but iv_up is not, the message names iv_up.
    missingId: {
      id = R.id.bg_container;
      SimpleDraweeView bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, else this cast throws ClassCastException.
      return new DialogPicBinding((FrameLayout) rootView, bgContainer, ivUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
