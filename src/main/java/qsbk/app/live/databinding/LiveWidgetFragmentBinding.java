/*
 * Wraps a layout whose root is a RecyclerView and exposes it both as the root and as the
 * recyclerView field. Inflating goes through bind, which null-checks the root and casts it. A root
 * of any other type therefore fails with ClassCastException.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveWidgetFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveWidgetFragmentBinding(@NonNull RecyclerView rootView,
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
  public static LiveWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the RecyclerView as the returned view while still
    // letting parent supply layout params. The next step attaches it, which needs a non-null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.live_widget_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveWidgetFragmentBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new LiveWidgetFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
