/*
 * Binds the pay_withdraw_record_activity layout: a ChildViewPager, a MagicIndicator and a TextView
 * below a LinearLayout root. inflate produces the view tree and delegates to bind. bind resolves
 * pager, tabs and tv_info_msg by id, in that order, before building the binding. If any of them is
 * missing, no binding is returned. bind throws a NullPointerException that names the first missing
 * id.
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

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.pay.R;

public final class PayWithdrawRecordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChildViewPager pager;

  @NonNull
  public final MagicIndicator tabs;

  @NonNull
  public final TextView tvInfoMsg;

  private PayWithdrawRecordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ChildViewPager pager, @NonNull MagicIndicator tabs, @NonNull TextView tvInfoMsg) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
    this.tvInfoMsg = tvInfoMsg;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; the object is the same view that bind
   * received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the root comes back for bind; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.pay_withdraw_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawRecordActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The search stops at the first null. A layout lacking both tabs and tv_info_msg therefore
      // reports tabs and never checks tv_info_msg.
      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      MagicIndicator tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_info_msg;
      TextView tvInfoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMsg == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException here.
      return new PayWithdrawRecordActivityBinding((LinearLayout) rootView, pager, tabs, tvInfoMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
