/*
 * Holds typed references to the views of the live_cover_activity layout: a cover image, a title,
 * three text buttons and a text view named tvTsClear, all inside a ConstraintLayout root. Callers
 * either inflate the layout with one of the inflate overloads or pass an already inflated tree to
 * bind. Both routes end in bind, which looks up each child by id in a fixed order and fails on the
 * first one that is absent. The constructor is private, so instances come only from bind, and
 * every field is final, so the references never change for the binding's lifetime.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveCoverActivityBinding implements ViewBinding {
  
  /**
   * getRoot returns this, and the container field below points to this same object.
   */
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final TextView btnCamera;
  public final TextView btnGallery;
  public final TextView btnUpload;
  public final androidx.constraintlayout.widget.ConstraintLayout container;
  public final SimpleDraweeView ivCover;
  public final TextView tvTitle;
  public final TextView tvTsClear;
  
  private LiveCoverActivityBinding(@NonNull final androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull
      final TextView btnCamera, @NonNull final TextView btnGallery, @NonNull final TextView btnUpload,
      @NonNull final androidx.constraintlayout.widget.ConstraintLayout container,
      @NonNull final SimpleDraweeView ivCover, @NonNull final TextView tvTitle,
      @NonNull final TextView tvTsClear) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnGallery = btnGallery;
    this.btnUpload = btnUpload;
    this.container = container;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvTsClear = tvTsClear;
  }
  
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveCoverActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveCoverActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent, while attaching
    // stays a separate choice below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.live_cover_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveCoverActivityBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.btn_camera;
      TextView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      TextView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      // The container is the root itself, not a looked-up child, so it can never be missing. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_ts_clear;
      TextView tvTsClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTsClear == null) {
        break missingId;
      }

      return new LiveCoverActivityBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, 
        btnCamera, btnGallery, btnUpload, container, ivCover, tvTitle, tvTsClear);
    }
    // id still holds the last id tried, so the message names the exact view. For example, with
    // btn_upload absent the message reads Missing required view with ID: followed by
    // <package>:id/btn_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
