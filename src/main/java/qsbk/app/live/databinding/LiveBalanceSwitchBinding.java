/*
 * Gives typed access to the views of the balance switch layout, whose root is a LinearLayout.
 * Either inflate overload creates the layout and hands the root to bind. bind finds each of the
 * six child views by id and constructs the binding only when all exist; the first missing one
 * aborts with an exception naming it. Fields are fixed after construction.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveBalanceSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView liveBalanceIcon;

  @NonNull
  public final FrameLayout liveBalanceSwitch;

  @NonNull
  public final ImageView liveBalanceSwitchDiamond;

  @NonNull
  public final ImageView liveBalanceSwitchLike;

  @NonNull
  public final LinearLayout llGameBalance;

  @NonNull
  public final TextView tvGameBalance;

  private LiveBalanceSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView liveBalanceIcon, @NonNull FrameLayout liveBalanceSwitch,
      @NonNull ImageView liveBalanceSwitchDiamond, @NonNull ImageView liveBalanceSwitchLike,
      @NonNull LinearLayout llGameBalance, @NonNull TextView tvGameBalance) {
    this.rootView = rootView;
    this.liveBalanceIcon = liveBalanceIcon;
    this.liveBalanceSwitch = liveBalanceSwitch;
    this.liveBalanceSwitchDiamond = liveBalanceSwitchDiamond;
    this.liveBalanceSwitchLike = liveBalanceSwitchLike;
    this.llGameBalance = llGameBalance;
    this.tvGameBalance = tvGameBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBalanceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout parameters derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBalanceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding to it happens below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_balance_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBalanceSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the return. Because id is assigned before each lookup, it
    // still names the view that was not found, e.g. R.id.ll_game_balance if only that one is
    // absent.
    missingId: {
      id = R.id.live_balance_icon;
      ImageView liveBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceIcon == null) {
        break missingId;
      }

      id = R.id.live_balance_switch;
      FrameLayout liveBalanceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceSwitch == null) {
        break missingId;
      }

      id = R.id.live_balance_switch_diamond;
      ImageView liveBalanceSwitchDiamond = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceSwitchDiamond == null) {
        break missingId;
      }

      id = R.id.live_balance_switch_like;
      ImageView liveBalanceSwitchLike = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceSwitchLike == null) {
        break missingId;
      }

      id = R.id.ll_game_balance;
      LinearLayout llGameBalance = ViewBindings.findChildViewById(rootView, id);
      if (llGameBalance == null) {
        break missingId;
      }

      id = R.id.tv_game_balance;
      TextView tvGameBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvGameBalance == null) {
        break missingId;
      }

      // All six children were found, so the root is cast to LinearLayout. A root of another type
      // would fail here with ClassCastException instead of the missing-view error.
      return new LiveBalanceSwitchBinding((LinearLayout) rootView, liveBalanceIcon,
          liveBalanceSwitch, liveBalanceSwitchDiamond, liveBalanceSwitchLike, llGameBalance,
          tvGameBalance);
    }
    // Resolves the numeric id to its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
