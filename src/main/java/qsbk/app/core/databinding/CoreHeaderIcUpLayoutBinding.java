/*
 * Binds the core_header_ic_up_layout layout, whose root is a single ImageButton, so bind only
 * checks the root for null and casts it. inflate builds the tree unattached, optionally adds it to
 * the parent, and then binds the root.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.core.R;

/**
 * ViewBinding for {@code core_header_ic_up_layout.xml}.
 */
public final class CoreHeaderIcUpLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  /**
   * Refers to the same ImageButton as rootView.
   */
  @NonNull
  public final ImageButton ivUp;

  private CoreHeaderIcUpLayoutBinding(@NonNull ImageButton rootView, @NonNull ImageButton ivUp) {
    this.rootView = rootView;
    this.ivUp = ivUp;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreHeaderIcUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreHeaderIcUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.core_header_ic_up_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreHeaderIcUpLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, rather than later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageButton.
    ImageButton ivUp = (ImageButton) rootView;

    return new CoreHeaderIcUpLayoutBinding((ImageButton) rootView, ivUp);
  }
}
