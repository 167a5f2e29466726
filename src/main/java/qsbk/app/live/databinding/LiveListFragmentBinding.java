/*
 * Wraps a layout made of a single RefreshRecyclerView that is also its root, so bind needs no id
 * lookups and only casts the root. The inflate overloads create the layout and pass it to bind.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

public final class LiveListFragmentBinding implements ViewBinding {
  @NonNull
  private final RefreshRecyclerView rootView;

  @NonNull
  public final RefreshRecyclerView refresher;

  private LiveListFragmentBinding(@NonNull RefreshRecyclerView rootView,
      @NonNull RefreshRecyclerView refresher) {
    this.rootView = rootView;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public RefreshRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.live_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveListFragmentBinding bind(@NonNull View rootView) {
    // bind does no child lookups that could report a missing view, so a null root is rejected
    // explicitly with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the layout's root is not a RefreshRecyclerView.
    RefreshRecyclerView refresher = (RefreshRecyclerView) rootView;

    return new LiveListFragmentBinding((RefreshRecyclerView) rootView, refresher);
  }
}
