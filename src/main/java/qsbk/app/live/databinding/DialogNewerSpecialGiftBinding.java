/*
 * Holds the views of the dialog_newer_special_gift layout: a FrameLayout root with a
 * FrameAnimationView and an ImageView. The inflate overloads create the tree and delegate to bind.
 * bind finds both children by ID or throws with the name of the missing one.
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

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

public final class DialogNewerSpecialGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameAnimationView animationView;

  @NonNull
  public final ImageView ivUp;

  private DialogNewerSpecialGiftBinding(@NonNull FrameLayout rootView,
      @NonNull FrameAnimationView animationView, @NonNull ImageView ivUp) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivUp = ivUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewerSpecialGiftBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the error path after a break always knows which of the two
    // IDs failed.
    missingId: {
      id = R.id.animation_view;
      FrameAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      // The cast to FrameLayout throws if bind is given a root of another type.
      return new DialogNewerSpecialGiftBinding((FrameLayout) rootView, animationView, ivUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogNewerSpecialGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewerSpecialGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root equal to the layout root, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.dialog_newer_special_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
