/*
 * Binds the market screen layout: a frame that holds a fragment, plus an included header. bind
 * finds the frame, then finds the header view and passes it to CoreHeaderLayoutBinding.bind, so
 * that class binds the header's own children. The inflate overloads create the tree and delegate
 * to bind.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.live.R;

public final class ActivityMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  private ActivityMarketBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment,
      @NonNull CoreHeaderLayoutBinding header) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. Attaching happens through addView, so
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is fetched as a plain View because the typed binding stored in the field is
      // built from it on the next line.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      return new ActivityMarketBinding((LinearLayout) rootView, fragment, binding_header);
    }
    // id holds whichever lookup failed, fragment or header, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
