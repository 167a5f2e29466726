/*
 * Binds the best-bet dialog content, a RecyclerView and a text view, whose layout is inflated
 * straight into a parent given by the caller instead of under a root of its own. Because of that,
 * the parent becomes the binding's root and both children are looked up inside it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveGameCrystalBestBetDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContent;

  private LiveGameCrystalBestBetDialogBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalBestBetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required here; a null one fails at once with an exception whose message is
    // parent, before the inflater is called.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's children to parent, so no separate root view
    // comes out of it.
    inflater.inflate(R.layout.live_game_crystal_best_bet_dialog, parent);
    // Binds the parent itself, so getRoot() later returns the caller's own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static LiveGameCrystalBestBetDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is stored uncast, so any View containing both ids can be bound.
      return new LiveGameCrystalBestBetDialogBinding(rootView, recyclerView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
