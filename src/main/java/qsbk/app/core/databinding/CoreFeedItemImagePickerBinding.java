/*
 * Binds the core_feed_item_image_picker layout, whose root view is itself the CheckedImageView, so
 * no child lookup is needed. inflate builds the tree unattached, optionally adds it to the parent,
 * and then bind wraps the root.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.core.R;
import qsbk.app.core.widget.imagepicker.CheckedImageView;

/**
 * ViewBinding for {@code core_feed_item_image_picker.xml}.
 */
public final class CoreFeedItemImagePickerBinding implements ViewBinding {
  @NonNull
  private final CheckedImageView rootView;

  /**
   * Same object as rootView, because the layout's root is the image view itself.
   */
  @NonNull
  public final CheckedImageView imageFolderImage;

  private CoreFeedItemImagePickerBinding(@NonNull CheckedImageView rootView,
      @NonNull CheckedImageView imageFolderImage) {
    this.rootView = rootView;
    this.imageFolderImage = imageFolderImage;
  }

  @Override
  @NonNull
  public CheckedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFeedItemImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFeedItemImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_feed_item_image_picker, parent, false);
    // A true attachToParent needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFeedItemImagePickerBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException with the message rootView, instead of a
    // failure later in the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view other than a CheckedImageView.
    CheckedImageView imageFolderImage = (CheckedImageView) rootView;

    return new CoreFeedItemImagePickerBinding((CheckedImageView) rootView, imageFolderImage);
  }
}
