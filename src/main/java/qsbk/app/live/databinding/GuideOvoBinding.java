/*
 * Binds a guide overlay whose FrameLayout root also serves as ovoGuideFlRoot, together with a
 * bubble image and a Lottie hand animation found by ID. Inflation always goes through bind, which
 * checks each child in turn and throws naming the first one that is absent. A returned binding
 * therefore holds non-null views, and both root fields point at one object.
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

import com.airbnb.lottie.LottieAnimationView;

import qsbk.app.live.R;

public final class GuideOvoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ovoGuideFlRoot;

  @NonNull
  public final ImageView ovoGuideIvBubble;

  @NonNull
  public final LottieAnimationView ovoGuideLavHand;

  private GuideOvoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout ovoGuideFlRoot,
      @NonNull ImageView ovoGuideIvBubble, @NonNull LottieAnimationView ovoGuideLavHand) {
    this.rootView = rootView;
    this.ovoGuideFlRoot = ovoGuideFlRoot;
    this.ovoGuideIvBubble = ovoGuideIvBubble;
    this.ovoGuideLavHand = ovoGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideOvoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideOvoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params; attach only below,
    // and only with a non-null parent.
    View root = inflater.inflate(R.layout.guide_ovo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideOvoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when both children exist.
      FrameLayout ovoGuideFlRoot = (FrameLayout) rootView;

      id = R.id.ovo_guide_iv_bubble;
      ImageView ovoGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (ovoGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.ovo_guide_lav_hand;
      LottieAnimationView ovoGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (ovoGuideLavHand == null) {
        break missingId;
      }

      // ovoGuideFlRoot and the first argument are the same object, so getRoot and the field stay
      // interchangeable.
      return new GuideOvoBinding((FrameLayout) rootView, ovoGuideFlRoot, ovoGuideIvBubble,
          ovoGuideLavHand);
    }
    // Reached only through a break, when id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
