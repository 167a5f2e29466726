/*
 * Binds the item_bottom_actions layout, whose root is an ActionItemView that is stored both as the
 * root and as the item field. Each inflate path ends in bind, which null-checks and casts the root
 * without any child lookups.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;
import qsbk.app.live.ui.bottomaction.ActionItemView;

public final class ItemBottomActionsBinding implements ViewBinding {
  @NonNull
  private final ActionItemView rootView;

  @NonNull
  public final ActionItemView item;

  private ItemBottomActionsBinding(@NonNull ActionItemView rootView, @NonNull ActionItemView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ActionItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the ActionItemView itself. Attaching by addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomActionsBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ActionItemView.
    ActionItemView item = (ActionItemView) rootView;

    return new ItemBottomActionsBinding((ActionItemView) rootView, item);
  }
}
