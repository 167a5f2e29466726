/*
 * Exposes the item_prv_list layout through a LinearLayout root plus an icon, a level TextView and
 * a name TextView. bind is the single path to an instance: it looks up the three children by id
 * and reuses the root as prvItemLlRoot. It throws a NullPointerException naming the first absent
 * id, while the inflate overloads only build the tree and delegate to it.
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

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class ItemPrvListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView prvItemIvIcon;

  /**
   * Refers to the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout prvItemLlRoot;

  @NonNull
  public final TextView prvItemTvLevel;

  @NonNull
  public final TextView prvItemTvName;

  private ItemPrvListBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView prvItemIvIcon, @NonNull LinearLayout prvItemLlRoot,
      @NonNull TextView prvItemTvLevel, @NonNull TextView prvItemTvName) {
    this.rootView = rootView;
    this.prvItemIvIcon = prvItemIvIcon;
    this.prvItemLlRoot = prvItemLlRoot;
    this.prvItemTvLevel = prvItemTvLevel;
    this.prvItemTvName = prvItemTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false returns the inflated LinearLayout itself, which bind
    // requires, while still letting the parent shape its LayoutParams.
    View root = inflater.inflate(R.layout.item_prv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrvListBinding bind(@NonNull View rootView) {
    int id;
    // The id checks cover only the icon, level and name views. prv_item_ll_root is taken from
    // rootView with no check, so it never appears in the error message.
    missingId: {
      id = R.id.prv_item_iv_icon;
      SimpleDraweeView prvItemIvIcon =
          (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (prvItemIvIcon == null) {
        break missingId;
      }

      // The root layout itself is the prv_item_ll_root view
      LinearLayout prvItemLlRoot = (LinearLayout) rootView;

      id = R.id.prv_item_tv_level;
      TextView prvItemTvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prvItemTvLevel == null) {
        break missingId;
      }

      id = R.id.prv_item_tv_name;
      TextView prvItemTvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prvItemTvName == null) {
        break missingId;
      }

      return new ItemPrvListBinding((LinearLayout) rootView, prvItemIvIcon, prvItemLlRoot,
          prvItemTvLevel, prvItemTvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
