/*
 * Wraps the folder list item layout, a RelativeLayout holding a count label, a SimpleDraweeView
 * image and a name label, in an object whose public fields point straight at those views. Both
 * inflate overloads end in bind, which finds the children and builds the instance, and callers may
 * also call bind on a view they inflated themselves. A layout lacking any of the three ids fails
 * in bind with a NullPointerException that names the first missing id.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.R;

public final class CoreImgItemImageFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView imageFolderCount;

  @NonNull
  public final SimpleDraweeView imageFolderImage;

  @NonNull
  public final TextView imageFolderName;

  private CoreImgItemImageFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView imageFolderCount, @NonNull SimpleDraweeView imageFolderImage,
      @NonNull TextView imageFolderName) {
    this.rootView = rootView;
    this.imageFolderCount = imageFolderCount;
    this.imageFolderImage = imageFolderImage;
    this.imageFolderName = imageFolderName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreImgItemImageFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreImgItemImageFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachment is left to the flag below;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.core_img_item_image_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreImgItemImageFolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the first missing view; if
    // the count and image are found but image_folder_name is not, the message names
    // image_folder_name.
    missingId: {
      id = R.id.image_folder_count;
      TextView imageFolderCount = ViewBindings.findChildViewById(rootView, id);
      if (imageFolderCount == null) {
        break missingId;
      }

      id = R.id.image_folder_image;
      SimpleDraweeView imageFolderImage = ViewBindings.findChildViewById(rootView, id);
      if (imageFolderImage == null) {
        break missingId;
      }

      id = R.id.image_folder_name;
      TextView imageFolderName = ViewBindings.findChildViewById(rootView, id);
      if (imageFolderName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout, and any other root type throws
      // ClassCastException.
      return new CoreImgItemImageFolderBinding((RelativeLayout) rootView, imageFolderCount,
          imageFolderImage, imageFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
