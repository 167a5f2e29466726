/*
 * Binds the pay_withdraw_notice_activity layout: a header, a SwipeRefreshLayout and a WebView
 * inside a LinearLayout root. The header is wrapped in a nested CoreHeaderLayoutBinding. The
 * inflate overloads build the tree and end in bind. bind checks header, refresher and wv_notice in
 * that order. It returns only after all three are found; otherwise it throws for the first absent
 * one.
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

public final class PayWithdrawNoticeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final WebView wvNotice;

  /**
   * Only bind calls this, so each field is set once to a view that was found.
   */
  private PayWithdrawNoticeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CoreHeaderLayoutBinding header, @NonNull SwipeRefreshLayout refresher,
      @NonNull WebView wvNotice) {
    this.rootView = rootView;
    this.header = header;
    this.refresher = refresher;
    this.wvNotice = wvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawNoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawNoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so the layout root, not the parent, comes back
    // for bind. Attachment then happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.pay_withdraw_notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawNoticeActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Bound before the remaining lookups run, so work done for the header is not rolled back if
      // refresher or wv_notice turns out to be missing.
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.wv_notice;
      WebView wvNotice = ViewBindings.findChildViewById(rootView, id);
      if (wvNotice == null) {
        break missingId;
      }

      return new PayWithdrawNoticeActivityBinding((LinearLayout) rootView, binding_header, refresher,
          wvNotice);
    }
    // getResourceName turns the numeric id into a readable package:type/name form for the message,
    // e.g. one ending in id/wv_notice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
