/*
 * Binds the full choose-gift guide overlay: a FrameLayout root holding a bubble image and a Lottie
 * hand animation. inflate builds the tree and passes it to bind. bind requires both children and
 * throws a NullPointerException naming the first one missing. It also casts the root to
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

public final class GuideChooseGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chooseGiftGuideIvBubble;

  @NonNull
  public final LottieAnimationView chooseGiftGuideLavHand;

  private GuideChooseGiftBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView chooseGiftGuideIvBubble,
      @NonNull LottieAnimationView chooseGiftGuideLavHand) {
    this.rootView = rootView;
    this.chooseGiftGuideIvBubble = chooseGiftGuideIvBubble;
    this.chooseGiftGuideLavHand = chooseGiftGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideChooseGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so an optional parent only supplies layout parameters. It then adds
   * the root itself when asked. If attachToParent is true, parent must not be null.
   */
  @NonNull
  public static GuideChooseGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_choose_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The bubble is checked before the hand, so when both are missing the message names
   * choose_gift_guide_iv_bubble.
   */
  @NonNull
  public static GuideChooseGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.choose_gift_guide_iv_bubble;
      ImageView chooseGiftGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (chooseGiftGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.choose_gift_guide_lav_hand;
      LottieAnimationView chooseGiftGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (chooseGiftGuideLavHand == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a FrameLayout throws
      // a ClassCastException rather than the missing-view error.
      return new GuideChooseGiftBinding((FrameLayout) rootView, chooseGiftGuideIvBubble,
          chooseGiftGuideLavHand);
    }
    // Builds the error text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
