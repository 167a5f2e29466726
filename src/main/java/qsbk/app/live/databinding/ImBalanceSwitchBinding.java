/*
 * Binds a balance-switch layout whose root is a LinearLayout, exposing eight children: images, a
 * FrameLayout switch, a SimpleDraweeView, a nested LinearLayout and two TextViews. bind looks each
 * one up by ID in field order and builds the binding only if all eight are found. Otherwise it
 * throws, naming the first absent view. Both inflate overloads end in bind, and unlike the guide
 * bindings the root here is a LinearLayout, so getRoot returns that type.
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

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class ImBalanceSwitchBinding implements ViewBinding {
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
  public final SimpleDraweeView liveFirstRecharge;

  @NonNull
  public final LinearLayout llGameBalance;

  @NonNull
  public final TextView tvGameBalance;

  @NonNull
  public final TextView tvSendGift;

  /**
   * Private, so every field is set from lookups that bind has already checked for null.
   */
  private ImBalanceSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView liveBalanceIcon, @NonNull FrameLayout liveBalanceSwitch,
      @NonNull ImageView liveBalanceSwitchDiamond, @NonNull ImageView liveBalanceSwitchLike,
      @NonNull SimpleDraweeView liveFirstRecharge, @NonNull LinearLayout llGameBalance,
      @NonNull TextView tvGameBalance, @NonNull TextView tvSendGift) {
    this.rootView = rootView;
    this.liveBalanceIcon = liveBalanceIcon;
    this.liveBalanceSwitch = liveBalanceSwitch;
    this.liveBalanceSwitchDiamond = liveBalanceSwitchDiamond;
    this.liveBalanceSwitchLike = liveBalanceSwitchLike;
    this.liveFirstRecharge = liveFirstRecharge;
    this.llGameBalance = llGameBalance;
    this.tvGameBalance = tvGameBalance;
    this.tvSendGift = tvSendGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImBalanceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImBalanceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent only for layout params; passing attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.im_balance_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImBalanceSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out with id still set; for example, if live_balance_switch_diamond is
    // absent, the first two lookups succeed, the third breaks, and the message names that view.
    missingId: {
      id = R.id.live_balance_icon;
      ImageView liveBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveBalanceIcon == null) {
        break missingId;
      }

      // The switch FrameLayout is a descendant found by ID rather than the root, so it is checked
      // like any other child.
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

      id = R.id.live_first_recharge;
      SimpleDraweeView liveFirstRecharge = ViewBindings.findChildViewById(rootView, id);
      if (liveFirstRecharge == null) {
        break missingId;
      }

      // The nested LinearLayout is looked up like the others; ViewBindings searches only below the
      // root, so it must sit under the root rather than be the root itself.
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

      id = R.id.tv_send_gift;
      TextView tvSendGift = ViewBindings.findChildViewById(rootView, id);
      if (tvSendGift == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so changing the layout's top-level type
      // breaks binding here.
      return new ImBalanceSwitchBinding((LinearLayout) rootView, liveBalanceIcon, liveBalanceSwitch,
          liveBalanceSwitchDiamond, liveBalanceSwitchLike, liveFirstRecharge, llGameBalance,
          tvGameBalance, tvSendGift);
    }
    // Only reached after a break, so id is the ID of the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
