/*
 * Binds the activity_auth_fail_manual layout to two TextViews plus its LinearLayout root. inflate
 * builds the tree and passes it to bind, which checks both views before it builds the binding. A
 * missing view ends binding with a NullPointerException naming its resource.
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

public final class ActivityAuthFailManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvRemanual;

  /**
   * Only bind calls this constructor, so both fields hold views that were found.
   */
  private ActivityAuthFailManualBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAuth,
      @NonNull TextView tvRemanual) {
    this.rootView = rootView;
    this.tvAuth = tvAuth;
    this.tvRemanual = tvRemanual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthFailManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthFailManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_auth_fail_manual, parent, false);
    if (attachToParent) {
      // parent is not checked, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthFailManualBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // tv_auth is looked up first, so if both views are absent the message names tv_auth.
      id = R.id.tv_auth;
      TextView tvAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvAuth == null) {
        break missingId;
      }

      id = R.id.tv_remanual;
      TextView tvRemanual = ViewBindings.findChildViewById(rootView, id);
      if (tvRemanual == null) {
        break missingId;
      }

      // The cast runs only after both lookups, so a root of another type throws ClassCastException
      // here.
      return new ActivityAuthFailManualBinding((LinearLayout) rootView, tvAuth, tvRemanual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
