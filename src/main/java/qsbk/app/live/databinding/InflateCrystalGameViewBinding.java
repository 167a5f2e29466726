/*
 * Binds the inflate_crystal_game_view layout, whose root is a CrystalGameView with no child
 * lookups. Both inflate overloads end in bind, which null-checks and casts the root, so gameView
 * and getRoot refer to one object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.widget.game.crystal.CrystalGameView;

public final class InflateCrystalGameViewBinding implements ViewBinding {
  @NonNull
  private final CrystalGameView rootView;

  @NonNull
  public final CrystalGameView gameView;

  private InflateCrystalGameViewBinding(@NonNull CrystalGameView rootView,
      @NonNull CrystalGameView gameView) {
    this.rootView = rootView;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public CrystalGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateCrystalGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateCrystalGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the game view itself. addView then
    // attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.inflate_crystal_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateCrystalGameViewBinding bind(@NonNull View rootView) {
    // Rejects null early, because a cast of null would otherwise succeed and store null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a CrystalGameView.
    CrystalGameView gameView = (CrystalGameView) rootView;

    return new InflateCrystalGameViewBinding((CrystalGameView) rootView, gameView);
  }
}
