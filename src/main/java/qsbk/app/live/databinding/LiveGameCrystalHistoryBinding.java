/*
 * Wraps a layout whose root is itself a RecyclerView and exposes it both as the root and as the
 * recyclerView field. The inflate overloads inflate the layout and delegate to bind. bind does no
 * child lookups, so it can only fail on a null or wrongly typed root.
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

public final class LiveGameCrystalHistoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveGameCrystalHistoryBinding(@NonNull RecyclerView rootView,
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
  public static LiveGameCrystalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_crystal_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalHistoryBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a null root would produce a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root object fills both fields; a root of any other type fails here with a
    // ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new LiveGameCrystalHistoryBinding((RecyclerView) rootView, recyclerView);
  }
}
