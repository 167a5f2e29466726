/*
 * Binds the core_img_fragment_image_pick layout, a FrameLayout root holding one RecyclerView.
 * inflate builds the tree unattached, optionally adds it to the parent, and hands the root to
 * bind. bind finds the list by id and fails with a NullPointerException naming recyclerview if it
 * is absent.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;

/**
 * ViewBinding for {@code core_img_fragment_image_pick.xml}.
 */
public final class CoreImgFragmentImagePickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required list found by R.id.recyclerview beneath the root; no adapter or layout manager is set
   * on it here.
   */
  @NonNull
  public final RecyclerView recyclerview;

  private CoreImgFragmentImagePickBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreImgFragmentImagePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreImgFragmentImagePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below; with attachToParent true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.core_img_fragment_image_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreImgFragmentImagePickBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes the cast throw ClassCastException.
      return new CoreImgFragmentImagePickBinding((FrameLayout) rootView, recyclerview);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
