/*
 * Binds a guide layout rooted in a FrameLayout and exposes a bubble image, a Lottie hand animation
 * and the root itself as typed fields. Both inflate overloads pass through bind, which looks up
 * each child by ID and builds the binding only when all are present. If a child is missing, bind
 * throws instead of returning a binding with a null field. Because the root is held in two fields,
 * code may use either one to reach the same view.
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

public final class GuideLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView liveGuideIvBubble;

  @NonNull
  public final LottieAnimationView liveGuideLavHand;

  @NonNull
  public final FrameLayout liveRoomGuideRlRoot;

  private GuideLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView liveGuideIvBubble,
      @NonNull LottieAnimationView liveGuideLavHand, @NonNull FrameLayout liveRoomGuideRlRoot) {
    this.rootView = rootView;
    this.liveGuideIvBubble = liveGuideIvBubble;
    this.liveGuideLavHand = liveGuideLavHand;
    this.liveRoomGuideRlRoot = liveRoomGuideRlRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.guide_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideLiveBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first miss ends the search, so if both children are
    // absent only the bubble's ID is reported.
    missingId: {
      id = R.id.live_guide_iv_bubble;
      ImageView liveGuideIvBubble = ViewBindings.findChildViewById(rootView, id);
      if (liveGuideIvBubble == null) {
        break missingId;
      }

      id = R.id.live_guide_lav_hand;
      LottieAnimationView liveGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (liveGuideLavHand == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the root, not the root itself, so this field
      // is the cast root rather than a lookup; it and getRoot return the same object.
      FrameLayout liveRoomGuideRlRoot = (FrameLayout) rootView;

      return new GuideLiveBinding((FrameLayout) rootView, liveGuideIvBubble, liveGuideLavHand,
          liveRoomGuideRlRoot);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
