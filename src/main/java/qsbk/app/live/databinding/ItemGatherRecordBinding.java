/*
 * Binds the item_gather_record layout, a FrameLayout root with two TextViews, to final fields.
 * inflate builds the view tree, and bind checks both children, returning the binding or throwing
 * with the missing id's resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class ItemGatherRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAnchor;

  @NonNull
  public final TextView tvDatetime;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private ItemGatherRecordBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAnchor,
      @NonNull TextView tvDatetime) {
    this.rootView = rootView;
    this.tvAnchor = tvAnchor;
    this.tvDatetime = tvDatetime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGatherRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGatherRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.item_gather_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGatherRecordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // If tv_anchor is absent, the block is left with id equal to R.id.tv_anchor and tv_datetime is
    // never searched; the return below runs only when both exist.
    missingId: {
      id = R.id.tv_anchor;
      TextView tvAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchor == null) {
        break missingId;
      }

      id = R.id.tv_datetime;
      TextView tvDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvDatetime == null) {
        break missingId;
      }

      return new ItemGatherRecordBinding((FrameLayout) rootView, tvAnchor, tvDatetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
