/*
 * Wraps the live_menu_widget layout in a holder that exposes its pager and its tab bar indicator.
 * inflate creates the tree and passes it to bind, which finds both children beneath the root and
 * throws when either is absent. The holder keeps references to the found view objects, so any
 * setup a caller does on widgetPager or widgetTabBar acts on the views that are displayed.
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

import qsbk.app.core.widget.SafeViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;

public final class LiveMenuWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeViewPager widgetPager;

  @NonNull
  public final MagicIndicator widgetTabBar;

  private LiveMenuWidgetBinding(@NonNull LinearLayout rootView, @NonNull SafeViewPager widgetPager,
      @NonNull MagicIndicator widgetTabBar) {
    this.rootView = rootView;
    this.widgetPager = widgetPager;
    this.widgetTabBar = widgetTabBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMenuWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attach, so the root gets no
    // parent-derived layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMenuWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_menu_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMenuWidgetBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.widget_pager;
      SafeViewPager widgetPager = ViewBindings.findChildViewById(rootView, id);
      if (widgetPager == null) {
        break missingId;
      }

      id = R.id.widget_tab_bar;
      MagicIndicator widgetTabBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetTabBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type fails
      // here with ClassCastException instead of the missing-view error.
      return new LiveMenuWidgetBinding((LinearLayout) rootView, widgetPager, widgetTabBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
