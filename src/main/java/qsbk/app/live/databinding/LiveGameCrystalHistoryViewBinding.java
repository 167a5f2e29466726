/*
 * Binds a history list view layout: a FrameLayout root holding an EmptyPlaceholderView and a
 * RecyclerView. inflate inflates the layout and passes the root to bind. bind finds the empty
 * placeholder, then the recycler view, by id. Only when both exist is a binding built; otherwise a
 * NullPointerException names the first id not found.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;

public final class LiveGameCrystalHistoryViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveGameCrystalHistoryViewBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyPlaceholderView empty, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_game_crystal_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalHistoryViewBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The placeholder is checked first, so if both views are missing the message reports the
      // empty id.
      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only with both children found; a root that is not a FrameLayout fails at this
      // cast.
      return new LiveGameCrystalHistoryViewBinding((FrameLayout) rootView, empty, recyclerView);
    }
    // Builds the readable resource name for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
