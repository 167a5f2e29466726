/*
 * Binds the live_noble_header layout: a FrameLayout root holding two frame-animation views, a
 * drawee image and three text views. inflate loads the layout without attaching it and passes the
 * root to bind. bind looks up the six children by ID in field order and fails on the first one
 * that is not found.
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

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

public final class LiveNobleHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameAnimationView ivFrameAnim;

  @NonNull
  public final FrameAnimationView ivFrameAnimBg;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvPrivilege;

  @NonNull
  public final TextView tvTitle;

  private LiveNobleHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameAnimationView ivFrameAnim, @NonNull FrameAnimationView ivFrameAnimBg,
      @NonNull SimpleDraweeView ivImage, @NonNull TextView tvExpire, @NonNull TextView tvPrivilege,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFrameAnim = ivFrameAnim;
    this.ivFrameAnimBg = ivFrameAnimBg;
    this.ivImage = ivImage;
    this.tvExpire = tvExpire;
    this.tvPrivilege = tvPrivilege;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNobleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNobleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView gives the root layout params
    // from the parent while leaving attaching to the flag. parent must be non-null when the flag
    // is true.
    View root = inflater.inflate(R.layout.live_noble_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNobleHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. If iv_frame_anim is found but iv_frame_anim_bg is
    // not, the block exits with id equal to R.id.iv_frame_anim_bg, and that name goes into the
    // message.
    int id;
    missingId: {
      id = R.id.iv_frame_anim;
      FrameAnimationView ivFrameAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameAnim == null) {
        break missingId;
      }

      id = R.id.iv_frame_anim_bg;
      FrameAnimationView ivFrameAnimBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameAnimBg == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tv_privilege;
      TextView tvPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilege == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root must be a FrameLayout or the
      // cast throws.
      return new LiveNobleHeaderBinding((FrameLayout) rootView, ivFrameAnim, ivFrameAnimBg, ivImage,
          tvExpire, tvPrivilege, tvTitle);
    }
    // getResourceName gives the package-qualified name for the ID. The failure is reported as an
    // unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
