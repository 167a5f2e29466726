/*
 * Wraps an inflated rank layout and keeps typed references to its four child views, so callers do
 * not have to look them up again. Both inflate overloads inflate the layout and pass the result to
 * bind. bind can also be called directly on a view inflated elsewhere, and it resolves each child
 * by id in a fixed order, failing on the first one that is absent. The resulting object only
 * stores references and does nothing to the views.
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

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

/**
 * ViewBinding for {@link qsbk.app.live.R.layout#live_pro_top_rank_view}.
 */
public final class LiveProTopRankViewBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final ImageView liveEnterHighlight;

  @NonNull
  public final SimpleDraweeView sdAvatar;

  @NonNull
  public final TextView tvContent;

  /**
   * Private, so bind is the only path that creates an instance, and bind reaches it only after
   * every lookup has returned non-null.
   */
  private LiveProTopRankViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBg,
      @NonNull ImageView liveEnterHighlight, @NonNull SimpleDraweeView sdAvatar,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.flBg = flBg;
    this.liveEnterHighlight = liveEnterHighlight;
    this.sdAvatar = sdAvatar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveProTopRankViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveProTopRankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while leaving attachment to the next step; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_pro_top_rank_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveProTopRankViewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so reaching the return means
    // all four children were found.
    missingId: {
      id = R.id.fl_bg;
      FrameLayout flBg = ViewBindings.findChildViewById(rootView, id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.live_enter_highlight;
      ImageView liveEnterHighlight = ViewBindings.findChildViewById(rootView, id);
      if (liveEnterHighlight == null) {
        break missingId;
      }

      id = R.id.sd_avatar;
      SimpleDraweeView sdAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sdAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, or this cast throws ClassCastException.
      return new LiveProTopRankViewBinding((FrameLayout) rootView, flBg, liveEnterHighlight,
          sdAvatar, tvContent);
    }
    // Only the first missing id in lookup order is reported; for example, if both sd_avatar and
    // tv_content are absent, the message names sd_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
