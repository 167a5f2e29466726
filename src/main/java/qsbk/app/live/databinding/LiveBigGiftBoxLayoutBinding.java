/*
 * Binds a layout whose only required view is its root, a BigGiftBoxView, so bind makes no child
 * lookups and just casts the view it is given.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.widget.live.BigGiftBoxView;

public final class LiveBigGiftBoxLayoutBinding implements ViewBinding {
  @NonNull
  private final BigGiftBoxView rootView;

  /**
   * Refers to the same object as rootView, because both are set from the one cast in bind.
   */
  @NonNull
  public final BigGiftBoxView bigGiftBox;

  private LiveBigGiftBoxLayoutBinding(@NonNull BigGiftBoxView rootView,
      @NonNull BigGiftBoxView bigGiftBox) {
    this.rootView = rootView;
    this.bigGiftBox = bigGiftBox;
  }

  @Override
  @NonNull
  public BigGiftBoxView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBigGiftBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBigGiftBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, and a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.live_big_gift_box_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBigGiftBoxLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a BigGiftBoxView.
    BigGiftBoxView bigGiftBox = (BigGiftBoxView) rootView;

    return new LiveBigGiftBoxLayoutBinding((BigGiftBoxView) rootView, bigGiftBox);
  }
}
