/*
 * Gives typed access to the game_kitty_item_store layout: a ConstraintLayout root with a
 * SimpleDraweeView and four TextViews. The inflate overloads create the tree and pass its root to
 * bind. bind resolves the five children by id in a fixed order, stopping at the first absent one,
 * and returns a filled binding or throws naming that id. Unlike the store dialog binding, no field
 * here aliases the root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class GameKittyItemStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAnimalIcon;

  @NonNull
  public final TextView tvAnimalName;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvScore;

  private GameKittyItemStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivAnimalIcon, @NonNull TextView tvAnimalName,
      @NonNull TextView tvExchange, @NonNull TextView tvPrice, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.ivAnimalIcon = ivAnimalIcon;
    this.tvAnimalName = tvAnimalName;
    this.tvExchange = tvExchange;
    this.tvPrice = tvPrice;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only shapes the root's layout parameters
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_item_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyItemStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and each stores its id first, so when both tv_price and
    // tv_score are absent the exception names tv_price, the earlier one.
    missingId: {
      id = R.id.iv_animal_icon;
      SimpleDraweeView ivAnimalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimalIcon == null) {
        break missingId;
      }

      id = R.id.tv_animal_name;
      TextView tvAnimalName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimalName == null) {
        break missingId;
      }

      id = R.id.tv_exchange;
      TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-id message.
      return new GameKittyItemStoreBinding((ConstraintLayout) rootView, ivAnimalIcon, tvAnimalName,
          tvExchange, tvPrice, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
