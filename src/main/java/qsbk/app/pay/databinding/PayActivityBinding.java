/*
 * Wraps the inflated pay_activity layout and holds typed references to its CoordinatorLayout root
 * and eight descendant views, so callers read them as fields instead of repeating lookups. Callers
 * either call inflate, which inflates the layout and passes the root to bind, or call bind on a
 * view tree that is already inflated. Both paths end at the private constructor, and every field
 * is set once and stays final. bind fails fast with a NullPointerException that names the first
 * required id it cannot find.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import qsbk.app.core.widget.BebasNeueRegularTextView;
import qsbk.app.pay.R;
import qsbk.app.pay.R.id;

public final class PayActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * This is the same view object as rootView, because bind casts the root once to fill both
   * fields.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ProgressBar payAtyPb;

  @NonNull
  public final RecyclerView payAtyRv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BebasNeueRegularTextView tvBalance;

  @NonNull
  public final TextView tvTitle;

  private PayActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout container,
      @NonNull RelativeLayout header, @NonNull ProgressBar payAtyPb, @NonNull RecyclerView payAtyRv,
      @NonNull Toolbar toolbar, @NonNull BebasNeueRegularTextView tvBalance,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.header = header;
    this.payAtyPb = payAtyPb;
    this.payAtyRv = payAtyRv;
    this.toolbar = toolbar;
    this.tvBalance = tvBalance;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view, so the root of this layout is returned rather than parent. It is added by hand just
    // below, and only when asked, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.pay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // holding the first id that was not found. Lookups run in this fixed order and stop at the
    // first miss, so only one missing id is ever reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // container is the root itself, cast rather than searched for, because findChildViewById
      // only looks beneath rootView and would not match the root's own id. The cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pay_aty_pb;
      ProgressBar payAtyPb = ViewBindings.findChildViewById(rootView, id);
      if (payAtyPb == null) {
        break missingId;
      }

      id = R.id.pay_aty_rv;
      RecyclerView payAtyRv = ViewBindings.findChildViewById(rootView, id);
      if (payAtyRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      BebasNeueRegularTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded, so no field of the new binding is
      // null.
      return new PayActivityBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          container, header, payAtyPb, payAtyRv, toolbar, tvBalance, tvTitle);
    }
    // getResourceName turns the failing id into its full package:type/entry name. For example, if
    // header is absent, id still equals R.id.header, and the message ends with that id's name,
    // whose entry part is header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
