/*
 * Binds the two views of the live_task_menu_tips layout, an arrow image and a tips text, to final
 * fields. Both inflate overloads funnel into bind, which looks up the arrow first, then the text,
 * and throws a NullPointerException naming the first id it cannot find. The layout's root must be
 * a FrameLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveTaskMenuTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView liveTaskArrow;

  @NonNull
  public final TextView liveTaskTips;

  private LiveTaskMenuTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView liveTaskArrow,
      @NonNull TextView liveTaskTips) {
    this.rootView = rootView;
    this.liveTaskArrow = liveTaskArrow;
    this.liveTaskTips = liveTaskTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTaskMenuTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTaskMenuTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params, because attaching is done separately so
    // that bind receives the layout's root.
    View root = inflater.inflate(R.layout.live_task_menu_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTaskMenuTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // If the root is not a ViewGroup, findChildViewById finds nothing, so the report names
    // live_task_arrow, since that is checked first.
    missingId: {
      id = R.id.live_task_arrow;
      ImageView liveTaskArrow = ViewBindings.findChildViewById(rootView, id);
      if (liveTaskArrow == null) {
        break missingId;
      }

      id = R.id.live_task_tips;
      TextView liveTaskTips = ViewBindings.findChildViewById(rootView, id);
      if (liveTaskTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even after both
      // children were found.
      return new LiveTaskMenuTipsBinding((FrameLayout) rootView, liveTaskArrow, liveTaskTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
