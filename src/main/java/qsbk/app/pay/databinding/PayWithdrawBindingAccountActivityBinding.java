/*
 * Gives typed, non-null access to the views of the pay_withdraw_binding_account_activity layout,
 * rooted at a LinearLayout. inflate creates the layout and passes its root to bind. bind looks up
 * the confirm text, the two EditText account fields, the included header (wrapped in
 * CoreHeaderLayoutBinding) and the tips text in that order, then calls the private constructor.
 * The first missing id makes bind throw a NullPointerException naming that id's resource, so no
 * partly filled binding is ever returned.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.pay.R;

public final class PayWithdrawBindingAccountActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmTv;

  /**
   * An EditText here, so callers can read and change the entered value, unlike the TextView with
   * the same id in the withdraw-activity binding.
   */
  @NonNull
  public final EditText etWithdrawAccount;

  @NonNull
  public final EditText etWithdrawName;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final TextView payWithdrawTips;

  private PayWithdrawBindingAccountActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmTv, @NonNull EditText etWithdrawAccount,
      @NonNull EditText etWithdrawName, @NonNull CoreHeaderLayoutBinding header,
      @NonNull TextView payWithdrawTips) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.etWithdrawAccount = etWithdrawAccount;
    this.etWithdrawName = etWithdrawName;
    this.header = header;
    this.payWithdrawTips = payWithdrawTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawBindingAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawBindingAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams. Attaching is done by addView, so the
    // result is the layout root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_withdraw_binding_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawBindingAccountActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.et_withdraw_account;
      EditText etWithdrawAccount = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAccount == null) {
        break missingId;
      }

      id = R.id.et_withdraw_name;
      EditText etWithdrawName = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawName == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.pay_withdraw_tips;
      TextView payWithdrawTips = ViewBindings.findChildViewById(rootView, id);
      if (payWithdrawTips == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new PayWithdrawBindingAccountActivityBinding((LinearLayout) rootView, confirmTv,
          etWithdrawAccount, etWithdrawName, binding_header, payWithdrawTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
