/*
 * Binds the dialog_market_pay_success layout: a LinearLayout root and one nested LinearLayout
 * found by ID. bind is the single place a binding is built, and both inflate overloads call it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class DialogMarketPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPaySuccess;

  private DialogMarketPaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPaySuccess) {
    this.rootView = rootView;
    this.llPaySuccess = llPaySuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketPaySuccessBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, a break can only mean ll_pay_success is absent.
    missingId: {
      id = R.id.ll_pay_success;
      LinearLayout llPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (llPaySuccess == null) {
        break missingId;
      }

      // The root and the child share the LinearLayout type but are separate views. Only the child
      // is searched for, and the root is cast.
      return new DialogMarketPaySuccessBinding((LinearLayout) rootView, llPaySuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogMarketPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added by hand after inflation, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_market_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
