/*
 * Binds game_banner_container, an AspectRatioFrameLayout root holding a CarouselViewPager and a
 * DotView. inflate builds the tree, and bind resolves both children, carousel first, returning a
 * holder only when both exist. Callers reach the children through the public fields. getRoot keeps
 * the root's own type, so its AspectRatioFrameLayout methods are reachable without a cast.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.AspectRatioFrameLayout;
import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.carousel.CarouselViewPager;
import qsbk.app.live.R;

public final class GameBannerContainerBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final CarouselViewPager carouselViewPager;

  @NonNull
  public final DotView dotView;

  private GameBannerContainerBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull CarouselViewPager carouselViewPager, @NonNull DotView dotView) {
    this.rootView = rootView;
    this.carouselViewPager = carouselViewPager;
    this.dotView = dotView;
  }

  /**
   * The return type is narrowed from the View declared by ViewBinding to the concrete root class,
   * which Java allows as a covariant override.
   */
  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameBannerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given. Because it is added only when
    // attachToParent is true, parent may be null in the other case.
    View root = inflater.inflate(R.layout.game_banner_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameBannerContainerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.carousel_view_pager;
      CarouselViewPager carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.dot_view;
      DotView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      return new GameBannerContainerBinding((AspectRatioFrameLayout) rootView, carouselViewPager,
          dotView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
