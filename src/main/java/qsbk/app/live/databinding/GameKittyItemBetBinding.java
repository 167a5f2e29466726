/*
 * Gives typed access to the game_kitty_item_bet layout, a LinearLayout root with a single
 * TextView. The inflate overloads create that tree and pass its root to bind. bind finds the text
 * view by id and returns the binding, or throws naming the id when the view is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class GameKittyItemBetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBetCount;

  private GameKittyItemBetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBetCount) {
    this.rootView = rootView;
    this.tvBetCount = tvBetCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyItemBetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyItemBetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; parent only supplies layout parameters and must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_item_bet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyItemBetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_bet_count;
      TextView tvBetCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBetCount == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another view type throws ClassCastException
      // here.
      return new GameKittyItemBetBinding((LinearLayout) rootView, tvBetCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
