/*
 * Gives typed access to five named children of the item_bag layout, whose root is a LinearLayout.
 * Instances come only from the static methods: inflate builds the tree and calls bind, and bind
 * finds each child by id before calling the private constructor. The binding holds nothing beyond
 * these view references.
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

import qsbk.app.core.widget.WrapContentDraweeView;
import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class ItemBagBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView equip;

  @NonNull
  public final WrapContentDraweeView ivCover;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTsClear;

  /**
   * Private, so each instance comes from bind with every view already found.
   */
  private ItemBagBinding(@NonNull LinearLayout rootView, @NonNull TextView equip,
      @NonNull WrapContentDraweeView ivCover, @NonNull TextView tvDays, @NonNull TextView tvName,
      @NonNull TextView tvTsClear) {
    this.rootView = rootView;
    this.equip = equip;
    this.ivCover = ivCover;
    this.tvDays = tvDays;
    this.tvName = tvName;
    this.tvTsClear = tvTsClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens by addView so bind receives the
    // inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBagBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Because id is assigned before each search, a break leaves it holding the first missing view.
    // For example, if tv_name is absent, id ends as R.id.tv_name, and equip, ivCover and tvDays
    // are discarded.
    missingId: {
      id = R.id.equip;
      // Looks among rootView's descendants and yields null when no view has this id.
      TextView equip = ViewBindings.findChildViewById(rootView, id);
      if (equip == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      WrapContentDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ts_clear;
      TextView tvTsClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTsClear == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ItemBagBinding((LinearLayout) rootView, equip, ivCover, tvDays, tvName, tvTsClear);
    }
    // Builds the error from the resource name so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
