/*
 * Binds the live_gift_svga_layout layout, whose ConstraintLayout root holds a background ImageView
 * and an SVGAImageView from the SVGA player library. The inflate overloads create the tree and
 * pass the root to bind, which finds bg and then iv_svga by ID. If either is absent, bind throws
 * an exception naming the first missing ID; otherwise it returns a binding holding both views.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;

import qsbk.app.live.R;

public final class LiveGiftSvgaLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final SVGAImageView ivSvga;

  private LiveGiftSvgaLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull SVGAImageView ivSvga) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivSvga = ivSvga;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftSvgaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftSvgaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout's own root. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_gift_svga_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftSvgaLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each check, a failed lookup leaves it naming the view that was
    // not found.
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.iv_svga;
      SVGAImageView ivSvga = ViewBindings.findChildViewById(rootView, id);
      if (ivSvga == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LiveGiftSvgaLayoutBinding((ConstraintLayout) rootView, bg, ivSvga);
    }
    // The numeric ID is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
