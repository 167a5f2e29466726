/*
 * Binds the pay_diamond_item layout, a FrameLayout root with a tag image, a pay container and four
 * text views, and exposes each as a final field. inflate builds the view tree and hands its root
 * to bind. bind resolves the six children in a fixed order and either returns a fully populated
 * binding or throws with the first missing id, so callers never get a partial binding.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BebasNeueRegularTextView;
import qsbk.app.pay.R;
import qsbk.app.pay.R.id;

public final class PayDiamondItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivTag;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvAddition;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final BebasNeueRegularTextView tvNum;

  private PayDiamondItemBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView ivTag,
      @NonNull LinearLayout llPay, @NonNull TextView tvAddition, @NonNull TextView tvCoupon,
      @NonNull TextView tvMoney, @NonNull BebasNeueRegularTextView tvNum) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.llPay = llPay;
    this.tvAddition = tvAddition;
    this.tvCoupon = tvCoupon;
    this.tvMoney = tvMoney;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayDiamondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayDiamondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_diamond_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayDiamondItemBinding bind(@NonNull View rootView) {
    int id;
    // Order decides what the error reports: if both tv_coupon and tv_money are absent, the search
    // stops at tv_coupon, and only that id appears in the message.
    missingId: {
      id = R.id.iv_tag;
      SimpleDraweeView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.tv_addition;
      TextView tvAddition = ViewBindings.findChildViewById(rootView, id);
      if (tvAddition == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      TextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_num;
      // The generic lookup returns whatever view carries this id. If that view is not a
      // BebasNeueRegularTextView, the assignment fails with ClassCastException rather than
      // yielding null.
      BebasNeueRegularTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // All six lookups passed at this point. The root is cast to FrameLayout, which throws
      // ClassCastException if the layout root has another type.
      return new PayDiamondItemBinding((FrameLayout) rootView, ivTag, llPay, tvAddition, tvCoupon,
          tvMoney, tvNum);
    }
    // id holds the last id attempted, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
