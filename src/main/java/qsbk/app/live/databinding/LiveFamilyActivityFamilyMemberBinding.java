/*
 * Wraps the live_family_activity_family_member layout, whose LinearLayout root must contain a
 * RefreshRecyclerView with id refresh_recycler_view. inflate builds the tree and hands it to bind,
 * which either returns a binding holding both views or throws, naming the missing id.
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

public final class LiveFamilyActivityFamilyMemberBinding implements ViewBinding {
  
  private final LinearLayout rootView;
  public final RefreshRecyclerView refreshRecyclerView;
  
  private LiveFamilyActivityFamilyMemberBinding(@NonNull final LinearLayout rootView,
      @NonNull final RefreshRecyclerView refreshRecyclerView) {
    this.rootView = rootView;
    this.refreshRecyclerView = refreshRecyclerView;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFamilyActivityFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFamilyActivityFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is added to it only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.live_family_activity_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFamilyActivityFamilyMemberBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.refresh_recycler_view;
      RefreshRecyclerView refreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (refreshRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LiveFamilyActivityFamilyMemberBinding((LinearLayout) rootView,
          refreshRecyclerView);
    }
    // Turns the numeric id into its resource name, such as <package>:id/refresh_recycler_view, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
