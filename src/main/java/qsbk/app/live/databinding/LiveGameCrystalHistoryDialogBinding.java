/*
 * Binds the crystal history dialog layout to typed fields: a LinearLayout holding a ChildViewPager
 * and a MagicIndicator tab strip. The inflate overloads inflate the layout and delegate to bind.
 * bind looks up the pager first, then the tabs, and builds an instance only when both are found.
 * If either is absent, bind throws a NullPointerException naming the missing id, so a returned
 * binding always has non-null pager and tabs.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;

public final class LiveGameCrystalHistoryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChildViewPager pager;

  @NonNull
  public final MagicIndicator tabs;

  private LiveGameCrystalHistoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ChildViewPager pager, @NonNull MagicIndicator tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalHistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it below.
    View root = inflater.inflate(R.layout.live_game_crystal_history_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalHistoryDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the message: if both pager and tabs are missing, the pager id is
      // reported.
      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      MagicIndicator tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups. A wrongly typed root still
      // passes the child checks, then fails with a ClassCastException.
      return new LiveGameCrystalHistoryDialogBinding((LinearLayout) rootView, pager, tabs);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
