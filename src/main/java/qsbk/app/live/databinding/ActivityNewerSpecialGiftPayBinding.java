/*
 * Binds the special gift payment layout: two payment option images, a price label and an ivUp
 * view. bind finds each view by id in order and builds the binding, or throws naming the first id
 * that was not found. The inflate overloads create the tree and feed it to bind.
 */
package qsbk.app.live.databinding;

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

import qsbk.app.live.R;

public final class ActivityNewerSpecialGiftPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivUp is typed as a plain View, so the lookup accepts whatever view type the layout gives that
   * id.
   */
  @NonNull
  public final View ivUp;

  @NonNull
  public final ImageView payAli;

  @NonNull
  public final ImageView payWechat;

  @NonNull
  public final TextView tvPrice;

  private ActivityNewerSpecialGiftPayBinding(@NonNull LinearLayout rootView, @NonNull View ivUp,
      @NonNull ImageView payAli, @NonNull ImageView payWechat, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivUp = ivUp;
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
  public static ActivityNewerSpecialGiftPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. When attachToParent is true, the view is added through
   * addView, so parent must then be non-null.
   */
  @NonNull
  public static ActivityNewerSpecialGiftPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_newer_special_gift_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewerSpecialGiftPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_up;
      View ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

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

      // The cast to LinearLayout runs only after all four lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than the missing-id error.
      return new ActivityNewerSpecialGiftPayBinding((LinearLayout) rootView, ivUp, payAli,
          payWechat, tvPrice);
    }
    // With pay_wechat absent, for instance, id still holds R.id.pay_wechat, tv_price is never
    // searched, and the message names pay_wechat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
