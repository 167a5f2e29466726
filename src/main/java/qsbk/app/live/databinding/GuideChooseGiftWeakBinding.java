/*
 * Binds the lighter choose-gift guide, which has only the Lottie hand animation and no bubble,
 * under a FrameLayout root. It shares the hand id with the full guide. inflate builds the tree and
 * delegates to bind, which throws a NullPointerException naming the hand id if it is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import qsbk.app.live.R;

public final class GuideChooseGiftWeakBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView chooseGiftGuideLavHand;

  private GuideChooseGiftWeakBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView chooseGiftGuideLavHand) {
    this.rootView = rootView;
    this.chooseGiftGuideLavHand = chooseGiftGuideLavHand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideChooseGiftWeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. The root is added after inflation, and
   * only when that flag is set.
   */
  @NonNull
  public static GuideChooseGiftWeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_choose_gift_weak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, any failure reports choose_gift_guide_lav_hand. A root that is not a
   * FrameLayout fails with ClassCastException only once the hand is found.
   */
  @NonNull
  public static GuideChooseGiftWeakBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.choose_gift_guide_lav_hand;
      LottieAnimationView chooseGiftGuideLavHand = ViewBindings.findChildViewById(rootView, id);
      if (chooseGiftGuideLavHand == null) {
        break missingId;
      }

      return new GuideChooseGiftWeakBinding((FrameLayout) rootView, chooseGiftGuideLavHand);
    }
    // Only reached when the hand lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
