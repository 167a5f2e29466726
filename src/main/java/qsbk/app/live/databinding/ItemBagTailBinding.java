/*
 * Binds the item_bag_tail layout, exposing only its LinearLayout root and no child views. Both
 * inflate overloads pass the tree to bind, which null-checks and casts the root before wrapping
 * it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class ItemBagTailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemBagTailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBagTailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and gets no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBagTailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root itself comes back. addView then needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_bag_tail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBagTailBinding bind(@NonNull View rootView) {
    // Without this check, a null root would cast silently into a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new ItemBagTailBinding((LinearLayout) rootView);
  }
}
