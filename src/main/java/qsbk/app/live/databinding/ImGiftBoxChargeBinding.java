/*
 * Gives typed access to the eight named views of the im_gift_box_charge layout, so callers do not
 * repeat id lookups. Instances come only from the static methods. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by id and hands them all to the
 * private constructor. The binding holds no other state, so every field points into the single
 * tree that getRoot returns.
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
import qsbk.app.live.R.id;

public final class ImGiftBoxChargeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which returns
   * it typed as a LinearLayout.
   */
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
   * Private, so every instance comes from bind, which has already rejected a tree where any of
   * these views is missing.
   */
  private ImGiftBoxChargeBinding(@NonNull LinearLayout rootView,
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
  public static ImGiftBoxChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGiftBoxChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching stays
    // false so this call returns the inflated root rather than the parent, and addView does the
    // attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.im_gift_box_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGiftBoxChargeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that was not found.
    // For example, if tv_charge is absent, the block exits with id equal to R.id.tv_charge, and
    // the five views already found are discarded.
    missingId: {
      id = R.id.btn_send_gift;
      // The search runs among rootView's descendants and yields null when no view carries the id.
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

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ImGiftBoxChargeBinding((LinearLayout) rootView, btnSendGift, giftProgressBar,
          ivCharge, ivNoble, llPay, tvCharge, tvSendCount, tvSendGift);
    }
    // Turns the integer id into its resource name, so the error says which view is missing instead
    // of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
