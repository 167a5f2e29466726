/*
 * Binds the dialog_pk_reject layout, holding the root FrameLayout plus nine required children: an
 * avatar SimpleDraweeView, a plain View, a close ImageView, a ConstraintLayout and five TextViews.
 * Both inflate overloads create the view tree and delegate to bind, and bind also accepts a tree
 * inflated elsewhere. bind checks each child id in turn. It either stores all nine through the
 * private constructor or throws a NullPointerException naming the first id not found.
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

public final class DialogPkRejectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * Typed as plain View, so any view class under the bg id satisfies bind.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final TextView inviteOther;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView pkMatch;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvTips;

  private DialogPkRejectBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull View bg, @NonNull ImageView close, @NonNull ConstraintLayout containerContent,
      @NonNull TextView inviteOther, @NonNull TextView name, @NonNull TextView pkMatch,
      @NonNull TextView tips, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bg = bg;
    this.close = close;
    this.containerContent = containerContent;
    this.inviteOther = inviteOther;
    this.name = name;
    this.pkMatch = pkMatch;
    this.tips = tips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkRejectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root's layout params are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params. The addView below attaches
    // when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_pk_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkRejectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it runs, so after a break id is the first missing view in
    // alphabetical order. For example, with avatar and bg found but close absent, the message
    // names close.
    missingId: {
      id = R.id.avatar;
      // The unchecked generic cast happens at this assignment, so a non-SimpleDraweeView under the
      // avatar id throws ClassCastException.
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.invite_other;
      TextView inviteOther = ViewBindings.findChildViewById(rootView, id);
      if (inviteOther == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pk_match;
      TextView pkMatch = ViewBindings.findChildViewById(rootView, id);
      if (pkMatch == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new DialogPkRejectBinding((FrameLayout) rootView, avatar, bg, close, containerContent,
          inviteOther, name, pkMatch, tips, tvTips);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
