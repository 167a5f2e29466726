/*
 * Binds the vertical flipper layout, whose content is inflated into a parent the caller supplies.
 * The binding's root is that parent rather than a view of the layout's own, and bind looks up the
 * two LinearLayouts fl_content1 and fl_content2 beneath it.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;

public final class CoreVerticalFlipperLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout flContent1;

  @NonNull
  public final LinearLayout flContent2;

  private CoreVerticalFlipperLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout flContent1, @NonNull LinearLayout flContent2) {
    this.rootView = rootView;
    this.flContent1 = flContent1;
    this.flContent2 = flContent2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreVerticalFlipperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException that names parent, before
    // any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent, so its result is
    // ignored and parent is bound directly.
    inflater.inflate(R.layout.core_vertical_flipper_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CoreVerticalFlipperLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.fl_content1;
      LinearLayout flContent1 = ViewBindings.findChildViewById(rootView, id);
      if (flContent1 == null) {
        break missingId;
      }

      id = R.id.fl_content2;
      LinearLayout flContent2 = ViewBindings.findChildViewById(rootView, id);
      if (flContent2 == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view containing both ids can be
      // bound.
      return new CoreVerticalFlipperLayoutBinding(rootView, flContent1, flContent2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
