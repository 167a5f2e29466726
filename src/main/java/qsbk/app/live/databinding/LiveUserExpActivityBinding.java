/*
 * Binds the views of the live_user_exp_activity layout, an up button, a pager and its tab
 * indicator, to final fields. Both inflate overloads inflate the layout and hand its root to bind.
 * bind checks iv_up, then pager, then tabs, and throws a NullPointerException with the resource
 * name of the first one missing. The root is cast to FrameLayout and returned by getRoot.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;

public final class LiveUserExpActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ivUp;

  @NonNull
  public final ChildViewPager pager;

  @NonNull
  public final MagicIndicator tabs;

  private LiveUserExpActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ivUp,
      @NonNull ChildViewPager pager, @NonNull MagicIndicator tabs) {
    this.rootView = rootView;
    this.ivUp = ivUp;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUserExpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveUserExpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.live_user_exp_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUserExpActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id gets reported. If both pager and tabs were absent, only
      // pager would appear in the message.
      id = R.id.iv_up;
      ImageButton ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      MagicIndicator tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast still requires a FrameLayout root
      // and throws ClassCastException otherwise.
      return new LiveUserExpActivityBinding((FrameLayout) rootView, ivUp, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
