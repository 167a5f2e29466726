/*
 * Binds an image and a countdown text from a layout inflated straight into a caller-supplied
 * parent. inflate null-checks parent, adds the content to it and calls bind on parent. The binding
 * root is therefore the container itself, and both children are looked up below it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

public final class PkPropViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivProp;

  @NonNull
  public final TextView tvCountDown;

  private PkPropViewBinding(@NonNull View rootView, @NonNull ImageView ivProp,
      @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.ivProp = ivProp;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PkPropViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent at once, which is why parent cannot be null.
    inflater.inflate(R.layout.pk_prop_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PkPropViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // iv_prop is checked before tv_count_down, so with both missing, the exception names iv_prop.
    missingId: {
      id = R.id.iv_prop;
      ImageView ivProp = ViewBindings.findChildViewById(rootView, id);
      if (ivProp == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      // rootView is stored uncast, since it may be any View.
      return new PkPropViewBinding(rootView, ivProp, tvCountDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
