/*
 * Binds the pay_withdrawr_head_item layout: three TextViews under a LinearLayout root. inflate
 * produces the view tree and calls bind. bind resolves tv_tips_cumulative, tv_tips_record and
 * tv_total by id, in that order. It returns a binding only when all three are found. Otherwise it
 * throws a NullPointerException that names the first id it failed to find.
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

public final class PayWithdrawrHeadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTipsCumulative;

  @NonNull
  public final TextView tvTipsRecord;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so bind is the only path that creates an instance, and each field it receives was
   * checked for null first.
   */
  private PayWithdrawrHeadItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTipsCumulative, @NonNull TextView tvTipsRecord,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.tvTipsCumulative = tvTipsCumulative;
    this.tvTipsRecord = tvTipsRecord;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawrHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawrHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate itself, so the layout root, not the parent, is
    // returned for bind. A true flag then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pay_withdrawr_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawrHeadItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The first failed lookup ends the search. A layout missing all three views reports only
      // tv_tips_cumulative.
      id = R.id.tv_tips_cumulative;
      TextView tvTipsCumulative = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsCumulative == null) {
        break missingId;
      }

      id = R.id.tv_tips_record;
      TextView tvTipsRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsRecord == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      return new PayWithdrawrHeadItemBinding((LinearLayout) rootView, tvTipsCumulative,
          tvTipsRecord, tvTotal);
    }
    // The numeric id is turned into its package:id/name resource name, so the message shows which
    // view is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
