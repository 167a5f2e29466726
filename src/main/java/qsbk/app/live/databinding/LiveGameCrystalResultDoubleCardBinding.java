/*
 * Gives direct access to the card image and the light image inside a frame layout, so callers need
 * no repeated lookups. Either inflate overload creates the layout detached, optionally adds it to
 * the parent, and passes the new root to bind. bind then finds both images by id or throws, naming
 * the first one that is missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGameCrystalResultDoubleCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDoubleCard;

  @NonNull
  public final ImageView ivLight;

  private LiveGameCrystalResultDoubleCardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDoubleCard, @NonNull ImageView ivLight) {
    this.rootView = rootView;
    this.ivDoubleCard = ivDoubleCard;
    this.ivLight = ivLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalResultDoubleCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into layout params,
    // because there is no container type to build them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalResultDoubleCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off even when attachToParent is true, so the inflater returns the new root and
    // not the parent; the adding is done separately below.
    View root = inflater.inflate(R.layout.live_game_crystal_result_double_card, parent, false);
    if (attachToParent) {
      // Reached only when attaching, and parent must then be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalResultDoubleCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_double_card;
      ImageView ivDoubleCard = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleCard == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a layout whose top element is another view type fails
      // here with a ClassCastException.
      return new LiveGameCrystalResultDoubleCardBinding((FrameLayout) rootView, ivDoubleCard,
          ivLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
