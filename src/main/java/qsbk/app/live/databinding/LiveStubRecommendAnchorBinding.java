/*
 * Binds the views of the live_stub_recommend_anchor layout to typed, final fields. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds six required children by id
 * in order and throws a NullPointerException naming the first one that is absent. The root also
 * fills recommendHeaderRel, so the layout's root must be a FrameLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;

public final class LiveStubRecommendAnchorBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object that bind received and also the object stored in
   * recommendHeaderRel.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyPlaceholderView recommendAnchorEmpty;

  @NonNull
  public final TextView recommendAnchorExit;

  @NonNull
  public final TextView recommendAnchorHi;

  @NonNull
  public final RecyclerView recommendAnchorRecyclerview;

  @NonNull
  public final LinearLayout recommendAnchorRel;

  @NonNull
  public final TextView recommendAnchorTitle;

  /**
   * Not looked up by id: bind casts the root into this field, so it is always the same view as
   * getRoot().
   */
  @NonNull
  public final FrameLayout recommendHeaderRel;

  /**
   * Reachable only through bind, which has already rejected every null argument.
   */
  private LiveStubRecommendAnchorBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyPlaceholderView recommendAnchorEmpty, @NonNull TextView recommendAnchorExit,
      @NonNull TextView recommendAnchorHi, @NonNull RecyclerView recommendAnchorRecyclerview,
      @NonNull LinearLayout recommendAnchorRel, @NonNull TextView recommendAnchorTitle,
      @NonNull FrameLayout recommendHeaderRel) {
    this.rootView = rootView;
    this.recommendAnchorEmpty = recommendAnchorEmpty;
    this.recommendAnchorExit = recommendAnchorExit;
    this.recommendAnchorHi = recommendAnchorHi;
    this.recommendAnchorRecyclerview = recommendAnchorRecyclerview;
    this.recommendAnchorRel = recommendAnchorRel;
    this.recommendAnchorTitle = recommendAnchorTitle;
    this.recommendHeaderRel = recommendHeaderRel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStubRecommendAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStubRecommendAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false keeps the returned view as the layout's root, which
    // bind needs. The parent contributes only layout params.
    View root = inflater.inflate(R.layout.live_stub_recommend_anchor, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStubRecommendAnchorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The id is updated before each search. For example, if recommend_anchor_recyclerview is
    // absent, the break leaves id equal to R.id.recommend_anchor_recyclerview, and
    // recommend_anchor_rel and recommend_anchor_title are never checked.
    missingId: {
      id = R.id.recommend_anchor_empty;
      EmptyPlaceholderView recommendAnchorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorEmpty == null) {
        break missingId;
      }

      id = R.id.recommend_anchor_exit;
      TextView recommendAnchorExit = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorExit == null) {
        break missingId;
      }

      id = R.id.recommend_anchor_hi;
      TextView recommendAnchorHi = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorHi == null) {
        break missingId;
      }

      id = R.id.recommend_anchor_recyclerview;
      RecyclerView recommendAnchorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorRecyclerview == null) {
        break missingId;
      }

      id = R.id.recommend_anchor_rel;
      LinearLayout recommendAnchorRel = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorRel == null) {
        break missingId;
      }

      id = R.id.recommend_anchor_title;
      TextView recommendAnchorTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendAnchorTitle == null) {
        break missingId;
      }

      // A cast, not a search, because findChildViewById looks only below the root. A root of
      // another type fails here with ClassCastException rather than with the missing-view message.
      FrameLayout recommendHeaderRel = (FrameLayout) rootView;

      return new LiveStubRecommendAnchorBinding((FrameLayout) rootView, recommendAnchorEmpty,
          recommendAnchorExit, recommendAnchorHi, recommendAnchorRecyclerview, recommendAnchorRel,
          recommendAnchorTitle, recommendHeaderRel);
    }
    // Turns the failing id into its full resource name so the exception text identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
