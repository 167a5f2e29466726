/*
 * Binds the dialog_choose_pay_way layout, a LinearLayout root holding two ImageViews named pay_ali
 * and pay_wechat and a tv_price TextView. inflate creates the tree and calls bind, which looks up
 * the three children in that order. bind either builds the binding or throws a
 * NullPointerException naming the first view that is missing.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class DialogChoosePayWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView payAli;

  @NonNull
  public final ImageView payWechat;

  @NonNull
  public final TextView tvPrice;

  private DialogChoosePayWayBinding(@NonNull LinearLayout rootView, @NonNull ImageView payAli,
      @NonNull ImageView payWechat, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.payAli = payAli;
    this.payWechat = payWechat;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePayWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoosePayWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params because attachToRoot is false; the addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_pay_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePayWayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so if pay_ali is present but pay_wechat is not,
      // the break leaves id at R.id.pay_wechat and tv_price is never searched.
      id = R.id.pay_ali;
      ImageView payAli = ViewBindings.findChildViewById(rootView, id);
      if (payAli == null) {
        break missingId;
      }

      id = R.id.pay_wechat;
      ImageView payWechat = ViewBindings.findChildViewById(rootView, id);
      if (payWechat == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogChoosePayWayBinding((LinearLayout) rootView, payAli, payWechat, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
