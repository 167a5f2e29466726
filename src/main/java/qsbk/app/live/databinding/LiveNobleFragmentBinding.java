/*
 * Wraps the live_noble_fragment layout, whose root is itself the RecyclerView, so bind does no
 * child lookup and only casts the root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class LiveNobleFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveNobleFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNobleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNobleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_noble_fragment, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNobleFragmentBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView, rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the recyclerView field are the same object. A root that is not a RecyclerView
    // throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new LiveNobleFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
