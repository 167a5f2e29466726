/*
 * Gives typed access to the live_familyrank_item_empty layout, whose FrameLayout root has no bound
 * children, so binding is only a null check and a cast. inflate routes through bind as usual.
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

public final class LiveFamilyrankItemEmptyBinding implements ViewBinding {
  
  private final FrameLayout rootView;
  
  private LiveFamilyrankItemEmptyBinding(@NonNull final FrameLayout rootView) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFamilyrankItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFamilyrankItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.live_familyrank_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFamilyrankItemEmptyBinding bind(@NonNull View rootView) {
    // This check replaces the id lookups. A null rootView throws NullPointerException with the
    // message rootView, and a root that is not a FrameLayout throws ClassCastException on the next
    // line.
    Objects.requireNonNull(rootView, "rootView");

    return new LiveFamilyrankItemEmptyBinding((FrameLayout) rootView);
  }
}
