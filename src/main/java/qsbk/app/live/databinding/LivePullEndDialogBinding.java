/*
 * Binds the end-of-live dialog layout by collecting its root and twelve child views into final
 * fields. inflate inflates the layout and calls bind. bind resolves the children by id in a fixed
 * order and throws NullPointerException naming the first one absent, so any binding it returns has
 * every field set. The root is stored both as rootView and as llLiveEnd.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.live.CountDownNextTextView;

/**
 * ViewBinding for {@link qsbk.app.live.R.layout#live_pull_end_dialog}.
 */
public final class LivePullEndDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as llLiveEnd.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnFollow;

  @NonNull
  public final LinearLayoutCompat btnFollowContainer;

  @NonNull
  public final Button btnFollowed;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivBackground;

  /**
   * Set to the root view rather than found by id, so it can never be the view reported as missing.
   */
  @NonNull
  public final FrameLayout llLiveEnd;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout recommendArea;

  @NonNull
  public final RecyclerView recommendRecylerView;

  @NonNull
  public final CountDownNextTextView tvCountDown;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it passes a view for every parameter only after all
   * twelve lookups have succeeded.
   */
  private LivePullEndDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnFollow, @NonNull LinearLayoutCompat btnFollowContainer,
      @NonNull Button btnFollowed, @NonNull SimpleDraweeView ivAvatar,
      @NonNull SimpleDraweeView ivBackground, @NonNull FrameLayout llLiveEnd,
      @NonNull TextView name, @NonNull LinearLayout recommendArea,
      @NonNull RecyclerView recommendRecylerView, @NonNull CountDownNextTextView tvCountDown,
      @NonNull TextView tvRecommend, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnFollow = btnFollow;
    this.btnFollowContainer = btnFollowContainer;
    this.btnFollowed = btnFollowed;
    this.ivAvatar = ivAvatar;
    this.ivBackground = ivBackground;
    this.llLiveEnd = llLiveEnd;
    this.name = name;
    this.recommendArea = recommendArea;
    this.recommendRecylerView = recommendRecylerView;
    this.tvCountDown = tvCountDown;
    this.tvRecommend = tvRecommend;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePullEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePullEndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params derived from parent
    // while deferring attachment to the addView below; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.live_pull_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePullEndDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Every failed lookup leaves this block through break, which skips the return and lands on the
    // throw below.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      Button btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btn_follow_container;
      LinearLayoutCompat btnFollowContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowContainer == null) {
        break missingId;
      }

      id = R.id.btn_followed;
      Button btnFollowed = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowed == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_background;
      SimpleDraweeView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // This cast leaves id untouched and runs only after the first six lookups succeed, so a root
      // that is not a FrameLayout then fails here with ClassCastException instead of the
      // missing-view message.
      FrameLayout llLiveEnd = (FrameLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recommendArea;
      LinearLayout recommendArea = ViewBindings.findChildViewById(rootView, id);
      if (recommendArea == null) {
        break missingId;
      }

      id = R.id.recommendRecylerView;
      RecyclerView recommendRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecylerView == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      CountDownNextTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed a second time as llLiveEnd, so llLiveEnd and getRoot refer to the same
      // FrameLayout.
      return new LivePullEndDialogBinding((FrameLayout) rootView, btnConfirm, btnFollow,
          btnFollowContainer, btnFollowed, ivAvatar, ivBackground, llLiveEnd, name, recommendArea,
          recommendRecylerView, tvCountDown, tvRecommend, tvTitle);
    }
    // Names only the first absent id in lookup order; for example, if both btn_follow and tv_title
    // are missing, the message names btn_follow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
