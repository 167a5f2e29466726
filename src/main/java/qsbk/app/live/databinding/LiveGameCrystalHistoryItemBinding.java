/*
 * Binds a history item row, a LinearLayout holding one SimpleDraweeView for a gift image, to a
 * typed field. Both inflate overloads end in bind. bind looks up that single child and either
 * returns a binding or throws a NullPointerException naming its id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGameCrystalHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivGift;

  private LiveGameCrystalHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivGift) {
    this.rootView = rootView;
    this.ivGift = ivGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params apply and the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.live_game_crystal_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalHistoryItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // With only one lookup, any break here means iv_gift was not found.
    missingId: {
      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after the child was found.
      return new LiveGameCrystalHistoryItemBinding((LinearLayout) rootView, ivGift);
    }
    // Resolves the id to a resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
