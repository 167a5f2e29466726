/*
 * Binds the single text view of the balance switch tips layout; the inflate overloads build the
 * layout and pass its root to bind.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveBalanceSwitchTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBalanceSwitchTips;

  private LiveBalanceSwitchTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBalanceSwitchTips) {
    this.rootView = rootView;
    this.tvBalanceSwitchTips = tvBalanceSwitchTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBalanceSwitchTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBalanceSwitchTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters without attaching. When attachToParent is
    // true the root is added to the parent explicitly, so the parent must not be null.
    View root = inflater.inflate(R.layout.live_balance_switch_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBalanceSwitchTipsBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: a failed lookup throws at once,
    // naming the id through its resource name.
    int id = R.id.tv_balance_switch_tips;
    TextView tvBalanceSwitchTips = ViewBindings.findChildViewById(rootView, id);
    if (tvBalanceSwitchTips == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout, so a root of another type fails with ClassCastException.
    return new LiveBalanceSwitchTipsBinding((LinearLayout) rootView, tvBalanceSwitchTips);
  }
}
