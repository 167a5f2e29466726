/*
 * Holds direct references to a dialog's send button and its two recycler views, whose views are
 * attached straight into a parent the caller supplies. The only way in is inflate, which adds the
 * layout's children to that parent and then hands the same parent to bind. bind looks up each
 * child by id in a fixed order and either builds the holder or throws on the first id it cannot
 * find. The parent becomes the root, so this holder has no separate top-level view of its own.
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

public final class LiveGameCrystalResultDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final RecyclerView giftRecycler;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveGameCrystalResultDialogBinding(@NonNull View rootView, @NonNull TextView btnSend,
      @NonNull RecyclerView giftRecycler, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.giftRecycler = giftRecycler;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalResultDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below with id still set to the
    // id that failed, so the constructor is reached only when all three views are found.
    missingId: {
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.gift_recycler;
      RecyclerView giftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftRecycler == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LiveGameCrystalResultDialogBinding((View) rootView, btnSend, giftRecycler,
          recyclerView);
    }
    // Turns the numeric id into its full resource name for the message, so a missing list is
    // reported by its gift_recycler or recycler_view entry and not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LiveGameCrystalResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added into it and not under a new
    // root; without a parent there is nowhere to put them.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.live_game_crystal_result_dialog, parent);
    // Binds the parent itself, so getRoot later returns the caller's own view group.
    return LiveGameCrystalResultDialogBinding.bind(parent);
  }
}
