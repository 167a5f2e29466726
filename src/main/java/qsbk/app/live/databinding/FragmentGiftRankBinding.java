/*
 * Binds the fragment_gift_rank layout, a FrameLayout holding an EmptyPlaceholderView, a
 * FrameLayout container, a RecyclerView and a SwipeRefreshLayoutBoth. inflate builds the tree from
 * the layout, and bind looks up the four children in field order. It returns a holder with all of
 * them or throws NullPointerException naming the first one absent. The ids empty,
 * live_gift_rank_me, recyclerview and refresher also appear in the family rank binding, but each
 * bind searches only below its own root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;

public final class FragmentGiftRankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final FrameLayout liveGiftRankMe;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayoutBoth refresher;

  private FragmentGiftRankBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyPlaceholderView empty, @NonNull FrameLayout liveGiftRankMe,
      @NonNull RecyclerView recyclerview, @NonNull SwipeRefreshLayoutBoth refresher) {
    this.rootView = rootView;
    this.empty = empty;
    this.liveGiftRankMe = liveGiftRankMe;
    this.recyclerview = recyclerview;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftRankBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached, with no parent to supply layout parameters; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftRankBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // If empty is present but recyclerview is missing, id ends as R.id.recyclerview and the
    // message names that view; refresher is never looked up.
    missingId: {
      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.live_gift_rank_me;
      FrameLayout liveGiftRankMe = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftRankMe == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayoutBoth refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException, not the missing-view exception, when the
      // layout's top element is not a FrameLayout.
      return new FragmentGiftRankBinding((FrameLayout) rootView, empty, liveGiftRankMe, recyclerview,
          refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
