/*
 * Binds the pay_ovo_item layout, a FrameLayout root with a tag image, a pay container and three
 * text views, held as final fields. It has the same members as the diamond item binding except the
 * coupon text view, and it follows the same path. inflate calls bind, which resolves five children
 * in order and throws on the first one missing.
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

public final class PayOvoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivTag;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvAddition;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final BebasNeueRegularTextView tvNum;

  private PayOvoItemBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView ivTag,
      @NonNull LinearLayout llPay, @NonNull TextView tvAddition, @NonNull TextView tvMoney,
      @NonNull BebasNeueRegularTextView tvNum) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.llPay = llPay;
    this.tvAddition = tvAddition;
    this.tvMoney = tvMoney;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayOvoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayOvoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root, and the addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_ovo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayOvoItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so its last assigned value survives the break and
    // can be turned into a name for the error.
    int id;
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

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_num;
      BebasNeueRegularTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all five lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new PayOvoItemBinding((FrameLayout) rootView, ivTag, llPay, tvAddition, tvMoney, tvNum);
    }
    // For example, if tv_money is absent, the lookups for iv_tag, ll_pay and tv_addition have
    // already passed, and this message names tv_money.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
