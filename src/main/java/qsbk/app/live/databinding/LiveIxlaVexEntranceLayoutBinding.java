/*
 * Wraps a layout whose root is itself a WishEntranceLabelView and gives callers typed access to
 * it. Both inflate overloads end in bind, which checks the root for null and casts it. As a
 * result, the root and the wishAnchorView field are the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.WishEntranceLabelView;

public final class LiveIxlaVexEntranceLayoutBinding implements ViewBinding {
  @NonNull
  private final WishEntranceLabelView rootView;

  @NonNull
  public final WishEntranceLabelView wishAnchorView;

  private LiveIxlaVexEntranceLayoutBinding(@NonNull WishEntranceLabelView rootView,
      @NonNull WishEntranceLabelView wishAnchorView) {
    this.rootView = rootView;
    this.wishAnchorView = wishAnchorView;
  }

  @Override
  @NonNull
  public WishEntranceLabelView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveIxlaVexEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveIxlaVexEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root instead of the parent, while parent
    // still supplies layout params. Attaching is then done by hand, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_wish_gift_entrance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveIxlaVexEntranceLayoutBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    WishEntranceLabelView wishAnchorView = (WishEntranceLabelView) rootView;

    return new LiveIxlaVexEntranceLayoutBinding((WishEntranceLabelView) rootView, wishAnchorView);
  }
}
