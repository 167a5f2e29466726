/*
 * Binds the blank screen layout, whose root LinearLayout is the only view it exposes. Unlike the
 * other bindings, bind performs no child lookups. The root itself becomes llBlank, so getRoot and
 * llBlank return the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class ActivityBlankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBlank;

  private ActivityBlankBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBlank) {
    this.rootView = rootView;
    this.llBlank = llBlank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching and then adds the view only on request. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlankBinding bind(@NonNull View rootView) {
    // bind rejects a null root at once and names the argument in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the llBlank view, and a root that is not a LinearLayout fails this
    // cast.
    LinearLayout llBlank = (LinearLayout) rootView;

    return new ActivityBlankBinding((LinearLayout) rootView, llBlank);
  }
}
