/*
 * Binds the core_img_activity_publish_image_preview layout, a FrameLayout root holding one
 * SafeViewPager. inflate builds the tree unattached, optionally adds it to the parent, and passes
 * the root to bind. bind looks up the pager and throws a NullPointerException naming
 * preview_viewpager if it is absent.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;
import qsbk.app.core.widget.SafeViewPager;

/**
 * ViewBinding for {@code core_img_activity_publish_image_preview.xml}.
 */
public final class CoreImgActivityPublishImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Pager found under R.id.preview_viewpager; the same id is used in the other preview layouts,
   * each bound by its own class.
   */
  @NonNull
  public final SafeViewPager previewViewpager;

  private CoreImgActivityPublishImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull SafeViewPager previewViewpager) {
    this.rootView = rootView;
    this.previewViewpager = previewViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreImgActivityPublishImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreImgActivityPublishImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.core_img_activity_publish_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreImgActivityPublishImagePreviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.preview_viewpager;
      SafeViewPager previewViewpager = ViewBindings.findChildViewById(rootView, id);
      if (previewViewpager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new CoreImgActivityPublishImagePreviewBinding((FrameLayout) rootView,
          previewViewpager);
    }
    // getResourceName turns the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
