/*
 * Binds fragment_market, whose root is itself the RefreshRecyclerView, so no child lookup happens
 * and getRoot and refresher return the same object. inflate and bind otherwise follow the same
 * flow as the other bindings: inflate detached, optionally add to parent, then bind.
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

public final class FragmentMarketBinding implements ViewBinding {
  @NonNull
  private final RefreshRecyclerView rootView;

  @NonNull
  public final RefreshRecyclerView refresher;

  private FragmentMarketBinding(@NonNull RefreshRecyclerView rootView,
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
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException labelled rootView, since there is no
    // missing-id path here to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched. If the layout's top element is anything other than a
    // RefreshRecyclerView, this throws ClassCastException.
    RefreshRecyclerView refresher = (RefreshRecyclerView) rootView;

    return new FragmentMarketBinding((RefreshRecyclerView) rootView, refresher);
  }
}
