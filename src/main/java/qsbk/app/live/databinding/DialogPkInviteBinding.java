/*
 * Binds the dialog_pk_invite layout, keeping final references to its root FrameLayout and nine
 * required children: four TextViews, two ImageViews, an avatar SimpleDraweeView, a
 * ConstraintLayout and a plain View. Callers either inflate, which creates the views and then
 * delegates to bind, or call bind on a root inflated elsewhere. bind resolves every child by id
 * and the constructor only stores them, so a returned binding never has a missing child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class DialogPkInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final View bg;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final ImageView ivPkLogo;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView tvTips;

  private DialogPkInviteBinding(@NonNull FrameLayout rootView, @NonNull TextView accept,
      @NonNull SimpleDraweeView avatar, @NonNull View bg,
      @NonNull ConstraintLayout containerContent, @NonNull ImageView ivPkLogo,
      @NonNull ImageView ivUp, @NonNull TextView name, @NonNull TextView reject,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.accept = accept;
    this.avatar = avatar;
    this.bg = bg;
    this.containerContent = containerContent;
    this.ivPkLogo = ivPkLogo;
    this.ivUp = ivUp;
    this.name = name;
    this.reject = reject;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root's XML layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that attaching happens only through the addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pk_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkInviteBinding bind(@NonNull View rootView) {
    // Lookups run in alphabetical order of id name and stop at the first miss. id keeps the last
    // attempted id so the message names that one; with accept and avatar present but bg absent, it
    // reports bg.
    int id;
    missingId: {
      id = R.id.accept;
      // findChildViewById returns its generic type unchecked, so a view carrying this id but of
      // another class fails with ClassCastException at this assignment.
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.iv_pk_logo;
      ImageView ivPkLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPkLogo == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reject;
      TextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new DialogPkInviteBinding((FrameLayout) rootView, accept, avatar, bg, containerContent,
          ivPkLogo, ivUp, name, reject, tvTips);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
