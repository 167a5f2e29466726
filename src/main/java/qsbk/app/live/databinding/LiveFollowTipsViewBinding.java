/*
 * Binds the live_follow_tips_view layout, whose FrameLayout root holds an avatar image, a name
 * text view and a ShadowContainer with id btn_follow. Both inflate overloads end in bind, which
 * looks up each child by id and throws NullPointerException naming the first missing one. On
 * success, the three children and the root are held in final fields.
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

import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.live.R;

public final class LiveFollowTipsViewBinding implements ViewBinding {
  
  private final FrameLayout rootView;
  public final SimpleDraweeView avatar;
  /**
   * The field is typed as ShadowContainer, so a view of another class under btn_follow fails with
   * ClassCastException when the lookup's result is assigned.
   */
  public final ShadowContainer btnFollow;
  public final TextView tvName;
  
  private LiveFollowTipsViewBinding(@NonNull final FrameLayout rootView,
      @NonNull final SimpleDraweeView avatar, @NonNull final ShadowContainer btnFollow,
      @NonNull final TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnFollow = btnFollow;
    this.tvName = tvName;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFollowTipsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFollowTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent, and addView runs only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.live_follow_tips_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFollowTipsViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      ShadowContainer btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All three children were found. A root that is not a FrameLayout still fails at this cast.
      return new LiveFollowTipsViewBinding((FrameLayout) rootView, avatar, btnFollow, tvName);
    }
    // For example, with tv_name absent the message ends in :id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
