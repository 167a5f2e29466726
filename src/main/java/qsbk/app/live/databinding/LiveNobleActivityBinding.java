/*
 * Binds the views of the live_noble_activity layout to typed public fields. Both inflate overloads
 * inflate the layout without attaching it and hand the root to bind, which can also be called on a
 * root inflated elsewhere. bind looks up the eight children by ID and builds the instance through
 * the private constructor, where each final field is set once.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;

public final class LiveNobleActivityBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDraw;

  @NonNull
  public final LinearLayout containerBottomBar;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final View headerTabBg;

  @NonNull
  public final ChildViewPager pager;

  @NonNull
  public final MagicIndicator tabs;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvReward;

  private LiveNobleActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDraw,
      @NonNull LinearLayout containerBottomBar, @NonNull EmptyPlaceholderView empty,
      @NonNull View headerTabBg, @NonNull ChildViewPager pager, @NonNull MagicIndicator tabs,
      @NonNull TextView tvPrice, @NonNull TextView tvReward) {
    this.rootView = rootView;
    this.btnDraw = btnDraw;
    this.containerBottomBar = containerBottomBar;
    this.empty = empty;
    this.headerTabBg = headerTabBg;
    this.pager = pager;
    this.tabs = tabs;
    this.tvPrice = tvPrice;
    this.tvReward = tvReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNobleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNobleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_noble_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNobleActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so a break leaves the ID that failed. For example, if
    // btn_draw and container_bottom_bar are found but empty is not, id is R.id.empty when the
    // block exits.
    int id;
    // Breaking out of this labeled block skips construction and falls through to the error path.
    // Lookups run in field order and stop at the first view that is not found.
    missingId: {
      id = R.id.btn_draw;
      TextView btnDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnDraw == null) {
        break missingId;
      }

      id = R.id.container_bottom_bar;
      LinearLayout containerBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomBar == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header_tab_bg;
      View headerTabBg = ViewBindings.findChildViewById(rootView, id);
      if (headerTabBg == null) {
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

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here, even
      // after every lookup has passed.
      return new LiveNobleActivityBinding((FrameLayout) rootView, btnDraw, containerBottomBar,
          empty, headerTabBg, pager, tabs, tvPrice, tvReward);
    }
    // Converts the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
