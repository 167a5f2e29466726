/*
 * Binds the core_feed_fragment_browse_image layout, whose single required child is a
 * FrescoTouchImageView under a FrameLayout root. inflate builds the tree unattached, optionally
 * adds it to the parent, and passes the root to bind. bind fails with a NullPointerException
 * naming the image id when that child is absent.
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
import qsbk.app.core.widget.imageviewer.FrescoTouchImageView;

/**
 * ViewBinding for {@code core_feed_fragment_browse_image.xml}.
 */
public final class CoreFeedFragmentBrowseImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required child, looked up by R.id.image beneath the root.
   */
  @NonNull
  public final FrescoTouchImageView image;

  private CoreFeedFragmentBrowseImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrescoTouchImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFeedFragmentBrowseImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFeedFragmentBrowseImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.core_feed_fragment_browse_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFeedFragmentBrowseImageBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.image;
      FrescoTouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new CoreFeedFragmentBrowseImageBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of R.id.image, produced by getResourceName from the
    // int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
