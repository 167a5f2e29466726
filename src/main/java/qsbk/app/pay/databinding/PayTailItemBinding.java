/*
 * Binds the pay_tail_item layout, a LinearLayout root holding one required text view exposed as
 * payHelp. inflate creates the layout, and bind resolves that single child or throws.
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
import qsbk.app.pay.R.id;

public final class PayTailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView payHelp;

  private PayTailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView payHelp) {
    this.rootView = rootView;
    this.payHelp = payHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayTailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayTailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so this returns the layout root, and the addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.pay_tail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayTailItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pay_help;
      // With a single lookup, the only id the error can ever name is R.id.pay_help.
      TextView payHelp = ViewBindings.findChildViewById(rootView, id);
      if (payHelp == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new PayTailItemBinding((LinearLayout) rootView, payHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
