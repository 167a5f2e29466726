/*
 * Gives typed access to six named children of the inflate_level_up layout, whose root is a
 * FrameLayout. Instances come only from the static methods: inflate builds the tree, bind finds
 * each child by id, and the private constructor stores them. Nothing else is held, so every field
 * belongs to the tree returned by getRoot.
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

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class InflateLevelUpBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLevelUp;

  @NonNull
  public final FrameAnimationView frames;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivFan;

  @NonNull
  public final SimpleDraweeView ivLevelupAvatar;

  @NonNull
  public final TextView tvUpLevel;

  /**
   * Private, so every instance passes through bind's lookups and no field is null.
   */
  private InflateLevelUpBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLevelUp,
      @NonNull FrameAnimationView frames, @NonNull ImageView ivArrow, @NonNull ImageView ivFan,
      @NonNull SimpleDraweeView ivLevelupAvatar, @NonNull TextView tvUpLevel) {
    this.rootView = rootView;
    this.flLevelUp = flLevelUp;
    this.frames = frames;
    this.ivArrow = ivArrow;
    this.ivFan = ivFan;
    this.ivLevelupAvatar = ivLevelupAvatar;
    this.tvUpLevel = tvUpLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is left to addView so the inflated
    // root is what bind gets, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.inflate_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateLevelUpBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so breaking out leaves it naming the first missing view. For
    // example, if iv_fan is absent, the block exits with id equal to R.id.iv_fan, and fl_level_up,
    // frames and iv_arrow are dropped.
    missingId: {
      id = R.id.fl_level_up;
      // Searches among rootView's descendants and gives null when no view has the id.
      FrameLayout flLevelUp = ViewBindings.findChildViewById(rootView, id);
      if (flLevelUp == null) {
        break missingId;
      }

      id = R.id.frames;
      FrameAnimationView frames = ViewBindings.findChildViewById(rootView, id);
      if (frames == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_fan;
      ImageView ivFan = ViewBindings.findChildViewById(rootView, id);
      if (ivFan == null) {
        break missingId;
      }

      id = R.id.iv_levelup_avatar;
      SimpleDraweeView ivLevelupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelupAvatar == null) {
        break missingId;
      }

      id = R.id.tv_up_level;
      TextView tvUpLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpLevel == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new InflateLevelUpBinding((FrameLayout) rootView, flLevelUp, frames, ivArrow, ivFan,
          ivLevelupAvatar, tvUpLevel);
    }
    // Reports the missing view by resource name rather than by its raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
