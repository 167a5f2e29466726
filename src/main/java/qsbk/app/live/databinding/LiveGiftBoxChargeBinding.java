/*
 * Wraps the live_gift_box_charge layout, whose root must be a LinearLayout holding eight required
 * views: two LinearLayouts, a ProgressBar, two ImageViews and three TextViews. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds each view by id in a fixed
 * order and either returns a binding or throws naming the first absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGiftBoxChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSendGift;

  @NonNull
  public final ProgressBar giftProgressBar;

  @NonNull
  public final ImageView ivCharge;

  @NonNull
  public final ImageView ivNoble;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvSendCount;

  @NonNull
  public final TextView tvSendGift;

  /**
   * Private, so every instance comes from bind, which has already confirmed that all eight views
   * exist.
   */
  private LiveGiftBoxChargeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSendGift, @NonNull ProgressBar giftProgressBar,
      @NonNull ImageView ivCharge, @NonNull ImageView ivNoble, @NonNull LinearLayout llPay,
      @NonNull TextView tvCharge, @NonNull TextView tvSendCount, @NonNull TextView tvSendGift) {
    this.rootView = rootView;
    this.btnSendGift = btnSendGift;
    this.giftProgressBar = giftProgressBar;
    this.ivCharge = ivCharge;
    this.ivNoble = ivNoble;
    this.llPay = llPay;
    this.tvCharge = tvCharge;
    this.tvSendCount = tvSendCount;
    this.tvSendGift = tvSendGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftBoxChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftBoxChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root and uses parent only for
    // LayoutParams. An attachToParent of true then requires a non-null parent.
    View root = inflater.inflate(R.layout.live_gift_box_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftBoxChargeBinding bind(@NonNull View rootView) {
    // id always holds the last id tried. For example, with btn_send_gift through ll_pay found but
    // tv_charge absent, the break leaves id as tv_charge and the message names it.
    int id;
    missingId: {
      // The lookup's generic result is cast when it is assigned, so btn_send_gift must be a
      // LinearLayout or a subclass. Any other type throws a ClassCastException rather than the
      // missing-view message.
      id = R.id.btn_send_gift;
      LinearLayout btnSendGift = ViewBindings.findChildViewById(rootView, id);
      if (btnSendGift == null) {
        break missingId;
      }

      id = R.id.gift_progress_bar;
      ProgressBar giftProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (giftProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_charge;
      ImageView ivCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivCharge == null) {
        break missingId;
      }

      id = R.id.iv_noble;
      ImageView ivNoble = ViewBindings.findChildViewById(rootView, id);
      if (ivNoble == null) {
        break missingId;
      }

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_send_count;
      TextView tvSendCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCount == null) {
        break missingId;
      }

      id = R.id.tv_send_gift;
      TextView tvSendGift = ViewBindings.findChildViewById(rootView, id);
      if (tvSendGift == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout. A root of another type passes every lookup and
      // then fails with a ClassCastException.
      return new LiveGiftBoxChargeBinding((LinearLayout) rootView, btnSendGift, giftProgressBar,
          ivCharge, ivNoble, llPay, tvCharge, tvSendCount, tvSendGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
