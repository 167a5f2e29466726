/*
 * Binds a mining grid item: an AspectRatioFrameLayout root holding a drawee background image and a
 * MiningItemImageView. inflate creates the item unattached, optionally adds it to a parent, and
 * then calls bind. bind finds the two images by id, or throws with the name of the first missing
 * one.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.AspectRatioFrameLayout;
import qsbk.app.live.R;
import qsbk.app.live.widget.game.mining.MiningItemImageView;

public final class LiveGameMiningItemBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final MiningItemImageView image;

  @NonNull
  public final SimpleDraweeView imageBg;

  private LiveGameMiningItemBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull MiningItemImageView image, @NonNull SimpleDraweeView imageBg) {
    this.rootView = rootView;
    this.image = image;
    this.imageBg = imageBg;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameMiningItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the item gets no container layout params from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameMiningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params suited to it, even though any
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.live_game_mining_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or adding throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameMiningItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      // Fetched first, so if both images are absent the error names image and not image_bg.
      MiningItemImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_bg;
      SimpleDraweeView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      // The cast ties this class to an AspectRatioFrameLayout root, and getRoot returns it without
      // a further cast.
      return new LiveGameMiningItemBinding((AspectRatioFrameLayout) rootView, image, imageBg);
    }
    // Reached only after a failed lookup, with id naming that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
