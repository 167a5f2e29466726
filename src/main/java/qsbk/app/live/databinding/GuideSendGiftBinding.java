/*
 * Binds a send-gift guide layout with a FrameLayout root, giving typed access to its bubble image
 * and Lottie hand animation. The inflate overloads feed into bind, which finds each child by ID
 * and throws on the first one missing. Callers get a fully populated binding or an exception,
 * never a binding with a null child.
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

public final class GuideSendGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView sendGiftGuideIvBubble;

  @NonNull
  public final LottieAnimationView sendGiftGuideLavHand;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private GuideSendGiftBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView sendGiftGuideIvBubble,
      @NonNull LottieAnimationView sendGiftGuideLavHand) {
    this.rootView = rootView;
    this.sendGiftGuideIvBubble = sendGiftGuideIvBubble;
    this.sendGiftGuideLavHand = sendGiftGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; attaching is a separate step, done only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.guide_send_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSendGiftBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if both views are missing, the bubble's ID is checked first and
    // is the one reported.
    missingId: {
      id = R.id.send_gift_guide_iv_bubble;
      ImageView sendGiftGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.send_gift_guide_lav_hand;
      LottieAnimationView sendGiftGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftGuideLavHand == null) {
        break missingId;
      }

      return new GuideSendGiftBinding((FrameLayout) rootView, sendGiftGuideIvBubble,
          sendGiftGuideLavHand);
    }
    // Resolves the failed numeric ID to its resource name, then throws NullPointerException with
    // that name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
