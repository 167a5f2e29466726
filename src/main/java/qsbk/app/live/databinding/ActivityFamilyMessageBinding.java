/*
 * Binds the views of the activity_family_message layout to final fields, with a LinearLayout at
 * the top of the tree. inflate creates the tree and passes it to bind. bind then resolves each
 * required id in field order and calls the private constructor only when none is missing;
 * otherwise it throws naming the first missing id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;

public final class ActivityFamilyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dynamicAdjustPositionContain;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final ImageButton ivUp;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayoutBoth refresher;

  @NonNull
  public final TextView tvTitle;

  private ActivityFamilyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dynamicAdjustPositionContain, @NonNull EmptyPlaceholderView empty,
      @NonNull ImageButton ivUp, @NonNull RecyclerView recyclerview,
      @NonNull SwipeRefreshLayoutBoth refresher, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.empty = empty;
    this.ivUp = ivUp;
    this.recyclerview = recyclerview;
    this.refresher = refresher;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's own root rather than parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_family_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dynamic_adjust_position_contain;
      RelativeLayout dynamicAdjustPositionContain = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAdjustPositionContain == null) {
        break missingId;
      }

      id = R.id.empty;
      // R.id.empty is read here as an EmptyPlaceholderView, while ActivityFamilySearchBinding
      // reads the same id as a TextView. Each lookup casts to its own field type, so in this
      // layout the view under that id must be an EmptyPlaceholderView.
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageButton ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresher;
      // Same id and type as the refresher in ActivityFamilyDetailBinding; the lookup is limited to
      // this binding's own root.
      SwipeRefreshLayoutBoth refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top view is not a LinearLayout, even when
      // all six child lookups succeeded.
      return new ActivityFamilyMessageBinding((LinearLayout) rootView,
          dynamicAdjustPositionContain, empty, ivUp, recyclerview, refresher, tvTitle);
    }
    // Only reached after a break, when id holds the first of the six ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
