/*
 * Binds the countdown image of a layout that is inflated straight into a caller's parent. inflate
 * attaches the layout content to parent and binds against parent itself. So getRoot returns that
 * container, and ivPkCountDown is found by id somewhere below it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

public final class PkCountDownViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivPkCountDown;

  private PkCountDownViewBinding(@NonNull View rootView, @NonNull ImageView ivPkCountDown) {
    this.rootView = rootView;
    this.ivPkCountDown = ivPkCountDown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PkCountDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Omitting attachToRoot with a non-null parent attaches the content immediately. parent,
    // already null-checked, becomes the binding root.
    inflater.inflate(R.layout.pk_count_down_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PkCountDownViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_pk_count_down;
      ImageView ivPkCountDown = ViewBindings.findChildViewById(rootView, id);
      if (ivPkCountDown == null) {
        break missingId;
      }

      // rootView is kept as a plain View because it may be any container, such as the parent
      // passed in by inflate.
      return new PkCountDownViewBinding(rootView, ivPkCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
