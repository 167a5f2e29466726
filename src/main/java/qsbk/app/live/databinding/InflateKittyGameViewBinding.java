/*
 * Binds the inflate_kitty_game_view layout, whose root is a KittyGameView that serves as both the
 * root and the gameView field. Each inflate path hands the new tree to bind, which checks for null
 * and casts the root without any child lookups.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.widget.game.kittygohome.KittyGameView;

public final class InflateKittyGameViewBinding implements ViewBinding {
  @NonNull
  private final KittyGameView rootView;

  @NonNull
  public final KittyGameView gameView;

  private InflateKittyGameViewBinding(@NonNull KittyGameView rootView,
      @NonNull KittyGameView gameView) {
    this.rootView = rootView;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public KittyGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateKittyGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateKittyGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the root rather than the parent. Attaching
    // by addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.inflate_kitty_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateKittyGameViewBinding bind(@NonNull View rootView) {
    // A null root would otherwise cast without error and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root of the layout is some other view type.
    KittyGameView gameView = (KittyGameView) rootView;

    return new InflateKittyGameViewBinding((KittyGameView) rootView, gameView);
  }
}
