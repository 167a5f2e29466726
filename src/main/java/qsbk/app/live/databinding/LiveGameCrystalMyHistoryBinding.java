/*
 * Binds a history entry layout: a ConstraintLayout root with a double-card image, a nested
 * RecyclerView and a time text. The inflate overloads inflate the layout and pass the root to
 * bind. bind first takes the root as the container, then finds the three children by id in order.
 * It returns a binding only if all three exist; otherwise it throws a NullPointerException naming
 * the first id not found.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGameCrystalMyHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivDoubleCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTime;

  private LiveGameCrystalMyHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivDoubleCard,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.container = container;
    this.ivDoubleCard = ivDoubleCard;
    this.recyclerView = recyclerView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalMyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalMyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.live_game_crystal_my_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalMyHistoryBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // container is the root itself, so this cast needs no lookup and leaves id unset. That is
      // harmless because every break below follows an assignment to id. A root of another type
      // fails here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookup order sets the message: with both iv_double_card and tv_time absent, iv_double_card
      // is named.
      id = R.id.iv_double_card;
      ImageView ivDoubleCard = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleCard == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as container.
      return new LiveGameCrystalMyHistoryBinding((ConstraintLayout) rootView, container,
          ivDoubleCard, recyclerView, tvTime);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
