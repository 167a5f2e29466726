/*
 * Wraps the free-gift layout, a FrameLayout holding a circular progress view, a Fresco image view
 * and two text views, so callers reach those children through typed final fields instead of
 * repeated lookups. Both inflate overloads end in bind, which resolves every child by id once and
 * throws if any is absent. The binding then holds those references for as long as the caller keeps
 * it.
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

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.stream.widget.CircleProgressView;

public final class LiveFreeGiftViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleProgressView freeGiftViewCp;

  @NonNull
  public final SimpleDraweeView freeGiftViewSdv;

  @NonNull
  public final TextView freeGiftViewTv;

  @NonNull
  public final TextView freeGiftViewTvCount;

  private LiveFreeGiftViewBinding(@NonNull FrameLayout rootView,
      @NonNull CircleProgressView freeGiftViewCp, @NonNull SimpleDraweeView freeGiftViewSdv,
      @NonNull TextView freeGiftViewTv, @NonNull TextView freeGiftViewTvCount) {
    this.rootView = rootView;
    this.freeGiftViewCp = freeGiftViewCp;
    this.freeGiftViewSdv = freeGiftViewSdv;
    this.freeGiftViewTv = freeGiftViewTv;
    this.freeGiftViewTvCount = freeGiftViewTvCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFreeGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFreeGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is given, so the parent only
    // supplies layout parameters for the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.live_free_gift_view, parent, false);
    // Attaching needs a non-null parent; the one-argument overload passes null with false, so it
    // never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFreeGiftViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes its id into id before searching, so after a break id still names the view
    // that was not found; for example, if only the count text is absent, the first three lookups
    // succeed and the message names free_gift_view_tv_count.
    missingId: {
      id = R.id.free_gift_view_cp;
      CircleProgressView freeGiftViewCp = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftViewCp == null) {
        break missingId;
      }

      id = R.id.free_gift_view_sdv;
      SimpleDraweeView freeGiftViewSdv = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftViewSdv == null) {
        break missingId;
      }

      id = R.id.free_gift_view_tv;
      TextView freeGiftViewTv = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftViewTv == null) {
        break missingId;
      }

      id = R.id.free_gift_view_tv_count;
      TextView freeGiftViewTvCount = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftViewTvCount == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException, not with the missing-view message.
      return new LiveFreeGiftViewBinding((FrameLayout) rootView, freeGiftViewCp, freeGiftViewSdv,
          freeGiftViewTv, freeGiftViewTvCount);
    }
    // Turns the numeric id into its full resource name so the exception text names the absent
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
