/*
 * Binds the pay_withdraw_help layout: a header, a SwipeRefreshLayout and a WebView under a
 * LinearLayout root. inflate passes the inflated root to bind. bind finds the three children by id
 * in order. If one is absent, it throws a NullPointerException that names it. The header view is
 * not kept as a plain View. It is wrapped in its own CoreHeaderLayoutBinding, and callers reach
 * its inner views through that object.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.pay.R;

public final class PayWithdrawHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a nested binding, not a View; the header's root view is available through this
   * binding's getRoot.
   */
  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final WebView wvHelp;

  private PayWithdrawHelpBinding(@NonNull LinearLayout rootView,
      @NonNull CoreHeaderLayoutBinding header, @NonNull SwipeRefreshLayout refresher,
      @NonNull WebView wvHelp) {
    this.rootView = rootView;
    this.header = header;
    this.refresher = refresher;
    this.wvHelp = wvHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; the manual addView keeps
    // the attachToParent option.
    View root = inflater.inflate(R.layout.pay_withdraw_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawHelpBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before refresher and wv_help are checked. Its
      // nested binding is therefore built even when a later lookup fails and the method throws.
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.wv_help;
      WebView wvHelp = ViewBindings.findChildViewById(rootView, id);
      if (wvHelp == null) {
        break missingId;
      }

      return new PayWithdrawHelpBinding((LinearLayout) rootView, binding_header, refresher, wvHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
