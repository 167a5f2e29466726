/*
 * Binds the bag screen layout, which has a LinearLayout root holding a FrameLayout container and
 * an included header. Both inflate overloads end in bind. bind looks up each required child by id
 * and throws if any one is absent. The header is wrapped in its own binding, so its views are
 * reached through the header field.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.live.R;

public final class ActivityBagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  private ActivityBagBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment,
      @NonNull CoreHeaderLayoutBinding header) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBagBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id in id before it checks for null. Breaking out of this block
    // leaves id naming the first missing view, which is then reported.
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The include's root is passed to the header's own bind, which looks up the header's
      // children in turn.
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      // The cast needs the layout root to be a LinearLayout. A different root type throws
      // ClassCastException here.
      return new ActivityBagBinding((LinearLayout) rootView, fragment, binding_header);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
