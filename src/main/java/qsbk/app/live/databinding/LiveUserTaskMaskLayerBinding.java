/*
 * Wraps a layout that is a single FrameLayout with no named children, so the binding exposes only
 * its root. Both inflate overloads inflate without attaching, attach by hand if asked, and pass
 * the root to bind. bind checks the root for null and casts it to FrameLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveUserTaskMaskLayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LiveUserTaskMaskLayerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUserTaskMaskLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveUserTaskMaskLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_user_task_mask_layer, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUserTaskMaskLayerBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new LiveUserTaskMaskLayerBinding((FrameLayout) rootView);
  }
}
