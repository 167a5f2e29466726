/*
 * Holds typed references to the views of the pay_withdraw_diamond_dialog layout under its
 * LinearLayout root: an EditText and five TextViews. Both inflate methods build the view tree and
 * then call bind. Callers that already have the view tree call bind directly. bind looks up the
 * six views by id in a fixed order. It creates the binding only when every lookup succeeds;
 * otherwise it throws, naming the first id it could not find.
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

import qsbk.app.pay.R;

public final class PayWithdrawDiamondDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMoney;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvExchangeAll;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so bind is the only way to create an instance, and each public field is non-null once
   * the object exists.
   */
  private PayWithdrawDiamondDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMoney, @NonNull TextView title, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvExchangeAll, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.etMoney = etMoney;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvExchangeAll = tvExchangeAll;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawDiamondDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not resolved against any container
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawDiamondDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when parent is given, so the returned view
    // is the layout root rather than the parent. bind needs that root. The parent is still used to
    // resolve the root's layout params. Attaching is done by hand below, so a true flag requires a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pay_withdraw_diamond_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawDiamondDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out to the throw after the block. Example: if tv_cancel and
    // tv_tips are both absent, id still holds R.id.tv_cancel when the block exits, so only
    // tv_cancel is reported.
    missingId: {
      id = R.id.et_money;
      EditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_exchange_all;
      TextView tvExchangeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeAll == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new PayWithdrawDiamondDialogBinding((LinearLayout) rootView, etMoney, title, tvCancel,
          tvConfirm, tvExchangeAll, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
