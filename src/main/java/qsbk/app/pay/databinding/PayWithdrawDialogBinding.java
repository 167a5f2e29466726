/*
 * Gives typed, non-null access to the views of the pay_withdraw_dialog layout, rooted at a
 * LinearLayout: the cancel and confirm containers and six text views. inflate builds the layout
 * and forwards its root to bind, which checks each id in field order and hands all views to the
 * private constructor. A missing view stops the lookups at that point and becomes a
 * NullPointerException whose message carries the resource name of that id, so a returned binding
 * always has every field set.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class PayWithdrawDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout rather than a button type, so click handling is attached to the
   * container itself.
   */
  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout confirm;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAcutal;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  private PayWithdrawDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull LinearLayout confirm, @NonNull TextView title, @NonNull TextView tvAcutal,
      @NonNull TextView tvAlipay, @NonNull TextView tvFee, @NonNull TextView tvMoney,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.title = title;
    this.tvAcutal = tvAcutal;
    this.tvAlipay = tvAlipay;
    this.tvFee = tvFee;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is supplied, so the return value is the
    // dialog's own root. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.pay_withdraw_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, the shared message below names
    // the view that was absent. For example, if only tv_fee is missing, id is R.id.tv_fee and
    // tv_money and tv_name are never searched.
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      LinearLayout confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_acutal;
      TextView tvAcutal = ViewBindings.findChildViewById(rootView, id);
      if (tvAcutal == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_fee;
      TextView tvFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PayWithdrawDialogBinding((LinearLayout) rootView, cancel, confirm, title,
          tvAcutal, tvAlipay, tvFee, tvMoney, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
