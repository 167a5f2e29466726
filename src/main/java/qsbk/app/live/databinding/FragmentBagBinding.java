/*
 * Wraps the fragment_bag layout, a LinearLayout root holding one RefreshRecyclerView, so callers
 * reach that child through a typed field instead of repeated lookups. Both inflate overloads lead
 * into bind, which resolves the child once and throws with the missing view's resource name if it
 * is absent.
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

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

public final class FragmentBagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RefreshRecyclerView refresher;

  /**
   * Private so that every instance comes from bind, which has already checked that both references
   * are non-null.
   */
  private FragmentBagBinding(@NonNull LinearLayout rootView,
      @NonNull RefreshRecyclerView refresher) {
    this.rootView = rootView;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent's LayoutParams apply to the
    // root without attaching it. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBagBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.refresher;
      RefreshRecyclerView refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentBagBinding((LinearLayout) rootView, refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
