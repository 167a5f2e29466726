/*
 * Wraps the live_gift_box_item layout, whose root must be a LinearLayout containing a DotView and
 * a GiftRecyclerView. The inflate overloads inflate the layout and pass its root to bind. bind
 * returns a binding holding both views or throws naming the first id that is missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.DotView;
import qsbk.app.live.R;
import qsbk.app.live.widget.GiftRecyclerView;

public final class LiveGiftBoxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotView dotView;

  @NonNull
  public final GiftRecyclerView recyclerView;

  private LiveGiftBoxItemBinding(@NonNull LinearLayout rootView, @NonNull DotView dotView,
      @NonNull GiftRecyclerView recyclerView) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftBoxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.live_gift_box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftBoxItemBinding bind(@NonNull View rootView) {
    // dot_view is checked before recycler_view, so when both are absent the exception names
    // dot_view, since id still holds that value at the break.
    int id;
    missingId: {
      id = R.id.dot_view;
      DotView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GiftRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type fails here with a
      // ClassCastException after both lookups succeed.
      return new LiveGiftBoxItemBinding((LinearLayout) rootView, dotView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
