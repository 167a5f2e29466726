/*
 * Binds the grid pager fragment layout, a LinearLayout root with a background SimpleDraweeView, a
 * MagicIndicator tab bar, a SafeViewPager and a FrameLayout container, each exposed as a field.
 * inflate passes its result to bind, which looks the four children up in a fixed order and
 * constructs the binding only if all of them are present. The first absent id stops the search and
 * is reported in a NullPointerException, so ids after it are never checked.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.R;
import qsbk.app.core.widget.SafeViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;

public final class CorePagerFragmentGridPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dynamicAdjustPositionContain;

  @NonNull
  public final SimpleDraweeView ivBg;

  @NonNull
  public final MagicIndicator llTabBar;

  @NonNull
  public final SafeViewPager pager;

  private CorePagerFragmentGridPagerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dynamicAdjustPositionContain, @NonNull SimpleDraweeView ivBg,
      @NonNull MagicIndicator llTabBar, @NonNull SafeViewPager pager) {
    this.rootView = rootView;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.ivBg = ivBg;
    this.llTabBar = llTabBar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePagerFragmentGridPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePagerFragmentGridPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView below attaches the view, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.core_pager_fragment_grid_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePagerFragmentGridPagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // The lookups run container, background, tab bar, then pager; if both the tab bar and the
    // pager were missing, only ll_tab_bar would be named because the search breaks at the first
    // null.
    missingId: {
      id = R.id.dynamic_adjust_position_contain;
      FrameLayout dynamicAdjustPositionContain = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAdjustPositionContain == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      SimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ll_tab_bar;
      MagicIndicator llTabBar = ViewBindings.findChildViewById(rootView, id);
      if (llTabBar == null) {
        break missingId;
      }

      id = R.id.pager;
      SafeViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes that root type, and any other root throws
      // ClassCastException.
      return new CorePagerFragmentGridPagerBinding((LinearLayout) rootView,
          dynamicAdjustPositionContain, ivBg, llTabBar, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
