/*
 * Binds the core_img_activity_browse_large_image layout: a RelativeLayout root with a download
 * icon, a Fresco drawee for the image and a progress bar. inflate builds the tree unattached,
 * optionally adds it to the parent, and hands the root to bind. bind finds the three children in
 * order and uses the root itself as the wrapper. The first absent child ends binding with a
 * NullPointerException naming its id.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.R;

/**
 * ViewBinding for {@code core_img_activity_browse_large_image.xml}.
 */
public final class CoreImgActivityBrowseLargeImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDownload;

  /**
   * Fresco SimpleDraweeView, found by R.id.iv_float_image.
   */
  @NonNull
  public final SimpleDraweeView ivFloatImage;

  @NonNull
  public final ProgressBar loading;

  /**
   * Same object as rootView, the root layout itself.
   */
  @NonNull
  public final RelativeLayout wrapper;

  private CoreImgActivityBrowseLargeImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDownload, @NonNull SimpleDraweeView ivFloatImage,
      @NonNull ProgressBar loading, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.ivDownload = ivDownload;
    this.ivFloatImage = ivFloatImage;
    this.loading = loading;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreImgActivityBrowseLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreImgActivityBrowseLargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches the root, and it needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.core_img_activity_browse_large_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreImgActivityBrowseLargeImageBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Children are checked in the order download icon, image, progress bar, which decides which
      // id is reported when several are absent.
      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_float_image;
      SimpleDraweeView ivFloatImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatImage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The wrapper needs no lookup. This cast comes after the child checks, so a missing child is
      // reported before a wrong root type would throw ClassCastException.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new CoreImgActivityBrowseLargeImageBinding((RelativeLayout) rootView, ivDownload,
          ivFloatImage, loading, wrapper);
    }
    // Example: if iv_download and iv_float_image exist but loading does not, id holds R.id.loading
    // here and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
