/*
 * Binds the fragment_family_rank layout, a FrameLayout root with ten required children. They are a
 * divider, an EmptyPlaceholderView, three ImageViews, two FrameLayout containers, a RecyclerView,
 * a SwipeRefreshLayoutBoth and a TextView. inflate delegates to bind, which checks the children in
 * the order of the fields and throws on the first that is absent, so a partly built binding is
 * never returned. Callers keep the returned instance and use its public final fields directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;

/**
 * Holds only final references, so a binding stays tied to the one view tree it was built from;
 * another tree needs a fresh inflate or bind.
 */
public final class FragmentFamilyRankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final FrameLayout liveFamilyRankBanner;

  @NonNull
  public final FrameLayout liveGiftRankMe;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayoutBoth refresher;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument order at the end of bind. Several parameters share a
   * type (three ImageViews, two FrameLayouts), so a swap would still compile.
   */
  private FragmentFamilyRankBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull EmptyPlaceholderView empty, @NonNull ImageView ivAbout, @NonNull ImageView ivCreate,
      @NonNull ImageView ivSearch, @NonNull FrameLayout liveFamilyRankBanner,
      @NonNull FrameLayout liveGiftRankMe, @NonNull RecyclerView recyclerview,
      @NonNull SwipeRefreshLayoutBoth refresher, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.empty = empty;
    this.ivAbout = ivAbout;
    this.ivCreate = ivCreate;
    this.ivSearch = ivSearch;
    this.liveFamilyRankBanner = liveFamilyRankBanner;
    this.liveGiftRankMe = liveGiftRankMe;
    this.recyclerview = recyclerview;
    this.refresher = refresher;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFamilyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFamilyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the right layout parameters.
    // Passing attachToParent as true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_family_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFamilyRankBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // The lookups run in declaration order. If both iv_about and tv_title are missing, the
    // exception names iv_about, the earlier one, so fixing views one at a time may bring later
    // ones to light.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_create;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.live_family_rank_banner;
      FrameLayout liveFamilyRankBanner = ViewBindings.findChildViewById(rootView, id);
      if (liveFamilyRankBanner == null) {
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

      // refresher and recyclerview are each searched for below the root on their own, so either
      // can sit at any depth rather than having to be a direct child.
      id = R.id.refresher;
      SwipeRefreshLayoutBoth refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentFamilyRankBinding((FrameLayout) rootView, divider, empty, ivAbout,
          ivCreate, ivSearch, liveFamilyRankBanner, liveGiftRankMe, recyclerview, refresher,
          tvTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message; it
    // would itself throw if the id were unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
