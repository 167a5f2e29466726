/*
 * Binds the inflate_mining_game_view layout, whose root is a MiningGameView that is stored as both
 * the root and gameView. Every inflate path ends in bind, which checks for null and casts the root
 * without searching for children.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.widget.game.mining.MiningGameView;

public final class InflateMiningGameViewBinding implements ViewBinding {
  @NonNull
  private final MiningGameView rootView;

  @NonNull
  public final MiningGameView gameView;

  private InflateMiningGameViewBinding(@NonNull MiningGameView rootView,
      @NonNull MiningGameView gameView) {
    this.rootView = rootView;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public MiningGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateMiningGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateMiningGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the root, not the parent. The optional
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.inflate_mining_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateMiningGameViewBinding bind(@NonNull View rootView) {
    // A null argument would otherwise cast cleanly and leave the binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    MiningGameView gameView = (MiningGameView) rootView;

    return new InflateMiningGameViewBinding((MiningGameView) rootView, gameView);
  }
}
