/*
 * Binds the fragment_base_enter_anim_container layout: a FrameLayout root with a plain View named
 * masked and a UserEnterAnimView. inflate builds the hierarchy and hands it to bind. bind looks up
 * the two children in order, masked first, and builds the holder only when both exist; the first
 * absent one aborts with its resource name.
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

import qsbk.app.live.R;
import qsbk.app.live.widget.barrage.UserEnterAnimView;

public final class FragmentBaseEnterAnimContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View masked;

  @NonNull
  public final UserEnterAnimView userEnterAnimView;

  private FragmentBaseEnterAnimContainerBinding(@NonNull FrameLayout rootView,
      @NonNull View masked, @NonNull UserEnterAnimView userEnterAnimView) {
    this.rootView = rootView;
    this.masked = masked;
    this.userEnterAnimView = userEnterAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseEnterAnimContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseEnterAnimContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only supplies layout parameters here. Attaching is done explicitly
    // below, so inflate(inflater), with a null parent and false, never touches a parent.
    View root = inflater.inflate(R.layout.fragment_base_enter_anim_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseEnterAnimContainerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is reassigned before each lookup, so on break it still holds the id that failed. For
    // example, if masked is found but user_enter_anim_view is not, the message names
    // user_enter_anim_view.
    missingId: {
      id = R.id.masked;
      View masked = ViewBindings.findChildViewById(rootView, id);
      if (masked == null) {
        break missingId;
      }

      id = R.id.user_enter_anim_view;
      UserEnterAnimView userEnterAnimView = ViewBindings.findChildViewById(rootView, id);
      if (userEnterAnimView == null) {
        break missingId;
      }

      return new FragmentBaseEnterAnimContainerBinding((FrameLayout) rootView, masked,
          userEnterAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
