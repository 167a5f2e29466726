/*
 * Binds the get-gift guide overlay, a FrameLayout root holding a bubble image and a Lottie hand
 * animation under their own get_gift ids. inflate delegates to bind. bind requires both views,
 * reports the first one missing by resource name in a NullPointerException, and casts the root to
 * FrameLayout.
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

public final class GuideGetGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView getGiftGuideIvBubble;

  @NonNull
  public final LottieAnimationView getGiftGuideLavHand;

  private GuideGetGiftBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView getGiftGuideIvBubble, @NonNull LottieAnimationView getGiftGuideLavHand) {
    this.rootView = rootView;
    this.getGiftGuideIvBubble = getGiftGuideIvBubble;
    this.getGiftGuideLavHand = getGiftGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideGetGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so an optional parent only provides layout parameters, then adds the root
   * when attachToParent is true. That flag requires a non-null parent.
   */
  @NonNull
  public static GuideGetGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_get_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is bubble, then hand. If both are absent, the error names get_gift_guide_iv_bubble.
   */
  @NonNull
  public static GuideGetGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.get_gift_guide_iv_bubble;
      ImageView getGiftGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (getGiftGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.get_gift_guide_lav_hand;
      LottieAnimationView getGiftGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (getGiftGuideLavHand == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after both children are found, so a wrong root type
      // shows up as a ClassCastException.
      return new GuideGetGiftBinding((FrameLayout) rootView, getGiftGuideIvBubble,
          getGiftGuideLavHand);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
