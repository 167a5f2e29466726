/*
 * Binds the inflate_lottery_game_view layout, whose root is a LotteryGameView with no child views
 * to find. The inflate overloads pass the tree to bind, which null-checks and casts the root, so
 * gameView and getRoot are the same instance.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.widget.game.lottery.LotteryGameView;

public final class InflateLotteryGameViewBinding implements ViewBinding {
  @NonNull
  private final LotteryGameView rootView;

  @NonNull
  public final LotteryGameView gameView;

  private InflateLotteryGameViewBinding(@NonNull LotteryGameView rootView,
      @NonNull LotteryGameView gameView) {
    this.rootView = rootView;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public LotteryGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateLotteryGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateLotteryGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the root itself. addView attaches it only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.inflate_lottery_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateLotteryGameViewBinding bind(@NonNull View rootView) {
    // Catches a null root that would otherwise cast silently into null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a LotteryGameView.
    LotteryGameView gameView = (LotteryGameView) rootView;

    return new InflateLotteryGameViewBinding((LotteryGameView) rootView, gameView);
  }
}
