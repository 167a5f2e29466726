/*
 * Holds the views of the dialog_discount layout: a FrameLayout root, a Fresco SimpleDraweeView and
 * an ImageView. bind looks up the two children by ID and fails fast if either is absent. The
 * inflate overloads only create the view tree and pass it on to bind.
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

public final class DialogDiscountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bgContainer;

  @NonNull
  public final ImageView ivUp;

  private DialogDiscountBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView bgContainer, @NonNull ImageView ivUp) {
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
  public static DialogDiscountBinding bind(@NonNull View rootView) {
    int id;
    // If bg_container is found but iv_up is not, id equals R.id.iv_up when the break happens, so
    // the error names iv_up.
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

      // Only the two children are checked. The root itself is just cast, which throws if it is not
      // a FrameLayout.
      return new DialogDiscountBinding((FrameLayout) rootView, bgContainer, ivUp);
    }
    // A missing child is reported as a NullPointerException whose message carries the resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
