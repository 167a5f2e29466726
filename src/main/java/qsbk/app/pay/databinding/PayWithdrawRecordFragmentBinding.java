/*
 * Binds the pay_withdraw_record_fragment layout under its LinearLayout root: an
 * EmptyPlaceholderView, a RecyclerView and a SwipeRefreshLayoutBoth. Both inflate overloads end in
 * bind. bind looks up empty, recyclerview and refresher in that fixed order. It constructs the
 * binding only when all three are present. Otherwise it throws a NullPointerException that names
 * the first id it could not find.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.pay.R;

public final class PayWithdrawRecordFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayoutBoth refresher;

  /**
   * Private constructor: instances come only from bind, so none of the three public views is ever
   * null.
   */
  private PayWithdrawRecordFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyPlaceholderView empty, @NonNull RecyclerView recyclerview,
      @NonNull SwipeRefreshLayoutBoth refresher) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerview = recyclerview;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the layout root is what bind receives. Attachment is
    // done manually below and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.pay_withdraw_record_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawRecordFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The lookup order here fixes which id the exception names. If empty and refresher are both
      // missing, the message names empty.
      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayoutBoth refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type fails with ClassCastException
      // instead of the NullPointerException used for missing views.
      return new PayWithdrawRecordFragmentBinding((LinearLayout) rootView, empty, recyclerview,
          refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
