/*
 * Wraps a guide layout whose root is a FrameLayout and exposes its Lottie hand animation and image
 * as typed fields, each looked up once by ID. Both inflate overloads end in bind, and callers can
 * also pass an already inflated view to bind directly. A binding is built only after every
 * required child has been found, so its non-root fields are never null.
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

public final class GuideIxlaVexEntranceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView sendGiftGuideLavHand;

  @NonNull
  public final ImageView ixlaVexGuide;

  /**
   * Private, so each instance comes from bind, which has already found every child passed in here.
   */
  private GuideIxlaVexEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView sendGiftGuideLavHand, @NonNull ImageView ixlaVexGuide) {
    this.rootView = rootView;
    this.sendGiftGuideLavHand = sendGiftGuideLavHand;
    this.ixlaVexGuide = ixlaVexGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideIxlaVexEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideIxlaVexEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout params, then attaches by hand
    // if asked; parent must be non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.guide_wish_gift_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideIxlaVexEntranceBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the ID that failed, so the
    // error after the block names exactly that view.
    missingId: {
      id = R.id.send_gift_guide_lav_hand;
      LottieAnimationView sendGiftGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftGuideLavHand == null) {
        break missingId;
      }

      id = R.id.wish_gift_guide;
      ImageView ixlaVexGuide = ViewBindings.findChildViewById(rootView, id);
      if (ixlaVexGuide == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new GuideIxlaVexEntranceBinding((FrameLayout) rootView, sendGiftGuideLavHand,
          ixlaVexGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
