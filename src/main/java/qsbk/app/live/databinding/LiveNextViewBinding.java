/*
 * Binds the live_next_view layout: a FrameLayout root containing containerNext, up and down arrow
 * images, the ivNext SimpleDraweeView and the tvNext text view. inflate builds the tree, and bind
 * searches it for all five child IDs in declared order. bind returns an immutable holder when each
 * view is found and throws on the first miss. Every field is final and non-null after
 * construction, so callers can use the fields without null checks.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveNextViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerNext;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final SimpleDraweeView ivNext;

  @NonNull
  public final TextView tvNext;

  /**
   * Takes views that are already resolved and does no checking of its own; bind is the only caller
   * in this class.
   */
  private LiveNextViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout containerNext,
      @NonNull ImageView ivArrowDown, @NonNull ImageView ivArrowUp,
      @NonNull SimpleDraweeView ivNext, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.containerNext = containerNext;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowUp = ivArrowUp;
    this.ivNext = ivNext;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root element's layout attributes. Callers that
    // add the root later should supply their own params or use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_next_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNextViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.container_next;
      LinearLayout containerNext = ViewBindings.findChildViewById(rootView, id);
      if (containerNext == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_next;
      SimpleDraweeView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new LiveNextViewBinding((FrameLayout) rootView, containerNext, ivArrowDown, ivArrowUp,
          ivNext, tvNext);
    }
    // For example, with container_next, iv_arrow_down and iv_arrow_up present but iv_next missing,
    // id is iv_next and tv_next is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
