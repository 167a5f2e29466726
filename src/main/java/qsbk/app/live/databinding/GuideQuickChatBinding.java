/*
 * Binds a quick-chat guide layout with a FrameLayout root, exposing its bubble image and Lottie
 * hand animation. Callers inflate through either overload or hand an existing view to bind. bind
 * resolves each child by ID in a fixed order and stops at the first miss, throwing with that
 * view's resource name. The result is built only when both children are present.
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

public final class GuideQuickChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView quickChatGuideIvBubble;

  @NonNull
  public final LottieAnimationView quickChatGuideLavHand;

  /**
   * Private, so bind is the only route in and has already checked that both children exist.
   */
  private GuideQuickChatBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView quickChatGuideIvBubble,
      @NonNull LottieAnimationView quickChatGuideLavHand) {
    this.rootView = rootView;
    this.quickChatGuideIvBubble = quickChatGuideIvBubble;
    this.quickChatGuideLavHand = quickChatGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideQuickChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideQuickChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but with the parent's layout params; the caller's flag decides whether
    // addView runs, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_quick_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideQuickChatBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any miss jump past the constructor; id is set before each lookup so it always
    // names the view that was not found.
    missingId: {
      id = R.id.quick_chat_guide_iv_bubble;
      ImageView quickChatGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (quickChatGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.quick_chat_guide_lav_hand;
      LottieAnimationView quickChatGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (quickChatGuideLavHand == null) {
        break missingId;
      }

      // The root is cast without a check, so this layout must keep a FrameLayout as its top view.
      return new GuideQuickChatBinding((FrameLayout) rootView, quickChatGuideIvBubble,
          quickChatGuideLavHand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
