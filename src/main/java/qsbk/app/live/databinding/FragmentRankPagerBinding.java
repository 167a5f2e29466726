/*
 * Binds fragment_rank_pager, a LinearLayout root that also serves as pagerContainer, with a
 * ChildViewPager and a PagerSlidingTabStrip below it. bind looks up the pager, aliases the root,
 * then looks up the tabs. It throws with the resource name of whichever of the two lookups fails
 * first.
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

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.PagerSlidingTabStrip;
import qsbk.app.live.R;

public final class FragmentRankPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChildViewPager pager;

  /**
   * The same object as the root, exposed under a second name; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout pagerContainer;

  @NonNull
  public final PagerSlidingTabStrip tabs;

  private FragmentRankPagerBinding(@NonNull LinearLayout rootView, @NonNull ChildViewPager pager,
      @NonNull LinearLayout pagerContainer, @NonNull PagerSlidingTabStrip tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerContainer = pagerContainer;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rank_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankPagerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This step cannot fail to find a view, so it sits between the lookups without touching id;
      // the failure message therefore only ever names pager or tabs.
      LinearLayout pagerContainer = (LinearLayout) rootView;

      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout twice. A different root type throws ClassCastException at
      // the earlier cast, before tabs is looked up.
      return new FragmentRankPagerBinding((LinearLayout) rootView, pager, pagerContainer, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
