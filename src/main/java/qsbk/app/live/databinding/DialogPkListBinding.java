/*
 * Binds the dialog_pk_list layout, rooted at a ConstraintLayout, and exposes twenty required child
 * views as final fields. inflate builds the view tree and hands it to bind, and bind can also wrap
 * a tree inflated elsewhere. bind resolves the children one id at a time in alphabetical order and
 * stops at the first absent one, throwing a NullPointerException that names it. A binding is
 * therefore only ever built with every field filled.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.widget.pk.PkDialogSettingsView;

public final class DialogPkListBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five avatar_match views are looked up separately, each as its own required field, so the
   * layout must contain all five ids.
   */
  @NonNull
  public final SimpleDraweeView avatarMatch1;

  @NonNull
  public final SimpleDraweeView avatarMatch2;

  @NonNull
  public final SimpleDraweeView avatarMatch3;

  @NonNull
  public final SimpleDraweeView avatarMatch4;

  @NonNull
  public final SimpleDraweeView avatarMatch5;

  @NonNull
  public final TextView btnPkMatch;

  @NonNull
  public final ConstraintLayout clPkChoose;

  @NonNull
  public final ConstraintLayout containerContent;

  /**
   * EmptyPlaceholderView comes from the app's core widget package; bind requires it like any other
   * child.
   */
  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final FrameLayout flPkMatch;

  /**
   * fl_pk_match and fl_pk_matching are separate FrameLayouts, and both must exist for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout flPkMatching;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivUp;

  /**
   * A PkDialogSettingsView from the live pk widget package, resolved and cast like the other
   * children.
   */
  @NonNull
  public final PkDialogSettingsView pkDialogSettings;

  @NonNull
  public final TextView pkRandomDesc;

  @NonNull
  public final TextView pkRandomTitle;

  /**
   * Declared as plain View, so bind accepts any view class under the placeholder id.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvPkMatch;

  @NonNull
  public final TextView tvTips;

  private DialogPkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarMatch1, @NonNull SimpleDraweeView avatarMatch2,
      @NonNull SimpleDraweeView avatarMatch3, @NonNull SimpleDraweeView avatarMatch4,
      @NonNull SimpleDraweeView avatarMatch5, @NonNull TextView btnPkMatch,
      @NonNull ConstraintLayout clPkChoose, @NonNull ConstraintLayout containerContent,
      @NonNull EmptyPlaceholderView empty, @NonNull FrameLayout flPkMatch,
      @NonNull FrameLayout flPkMatching, @NonNull ImageView ivSettings, @NonNull ImageView ivUp,
      @NonNull PkDialogSettingsView pkDialogSettings, @NonNull TextView pkRandomDesc,
      @NonNull TextView pkRandomTitle, @NonNull View placeholder, @NonNull RecyclerView recyclerview,
      @NonNull TextView tvPkMatch, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.avatarMatch1 = avatarMatch1;
    this.avatarMatch2 = avatarMatch2;
    this.avatarMatch3 = avatarMatch3;
    this.avatarMatch4 = avatarMatch4;
    this.avatarMatch5 = avatarMatch5;
    this.btnPkMatch = btnPkMatch;
    this.clPkChoose = clPkChoose;
    this.containerContent = containerContent;
    this.empty = empty;
    this.flPkMatch = flPkMatch;
    this.flPkMatching = flPkMatching;
    this.ivSettings = ivSettings;
    this.ivUp = ivUp;
    this.pkDialogSettings = pkDialogSettings;
    this.pkRandomDesc = pkRandomDesc;
    this.pkRandomTitle = pkRandomTitle;
    this.placeholder = placeholder;
    this.recyclerview = recyclerview;
    this.tvPkMatch = tvPkMatch;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's XML layout params have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the parent, if any, only supplies
    // layout params. Attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pk_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkListBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read only after a break, so it always names the view that
    // was missing. With avatar_match_1 to avatar_match_4 found but avatar_match_5 absent, the
    // message names avatar_match_5 and no later id is checked.
    int id;
    missingId: {
      id = R.id.avatar_match_1;
      SimpleDraweeView avatarMatch1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarMatch1 == null) {
        break missingId;
      }

      id = R.id.avatar_match_2;
      SimpleDraweeView avatarMatch2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarMatch2 == null) {
        break missingId;
      }

      id = R.id.avatar_match_3;
      SimpleDraweeView avatarMatch3 = ViewBindings.findChildViewById(rootView, id);
      if (avatarMatch3 == null) {
        break missingId;
      }

      id = R.id.avatar_match_4;
      SimpleDraweeView avatarMatch4 = ViewBindings.findChildViewById(rootView, id);
      if (avatarMatch4 == null) {
        break missingId;
      }

      id = R.id.avatar_match_5;
      SimpleDraweeView avatarMatch5 = ViewBindings.findChildViewById(rootView, id);
      if (avatarMatch5 == null) {
        break missingId;
      }

      id = R.id.btn_pk_match;
      TextView btnPkMatch = ViewBindings.findChildViewById(rootView, id);
      if (btnPkMatch == null) {
        break missingId;
      }

      id = R.id.cl_pk_choose;
      ConstraintLayout clPkChoose = ViewBindings.findChildViewById(rootView, id);
      if (clPkChoose == null) {
        break missingId;
      }

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.empty;
      // The generic return of findChildViewById is cast at this assignment, so a view under the
      // empty id that is not an EmptyPlaceholderView throws ClassCastException.
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fl_pk_match;
      FrameLayout flPkMatch = ViewBindings.findChildViewById(rootView, id);
      if (flPkMatch == null) {
        break missingId;
      }

      id = R.id.fl_pk_matching;
      FrameLayout flPkMatching = ViewBindings.findChildViewById(rootView, id);
      if (flPkMatching == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.pk_dialog_settings;
      // Order matters only for error reporting: if both pk_dialog_settings and recyclerview are
      // missing, the earlier pk_dialog_settings is the one named.
      PkDialogSettingsView pkDialogSettings = ViewBindings.findChildViewById(rootView, id);
      if (pkDialogSettings == null) {
        break missingId;
      }

      id = R.id.pk_random_desc;
      TextView pkRandomDesc = ViewBindings.findChildViewById(rootView, id);
      if (pkRandomDesc == null) {
        break missingId;
      }

      id = R.id.pk_random_title;
      TextView pkRandomTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkRandomTitle == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_pk_match;
      TextView tvPkMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvPkMatch == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; bind on any other root throws
      // ClassCastException here even when every child is present.
      return new DialogPkListBinding((ConstraintLayout) rootView, avatarMatch1, avatarMatch2,
          avatarMatch3, avatarMatch4, avatarMatch5, btnPkMatch, clPkChoose, containerContent, empty,
          flPkMatch, flPkMatching, ivSettings, ivUp, pkDialogSettings, pkRandomDesc, pkRandomTitle,
          placeholder, recyclerview, tvPkMatch, tvTips);
    }
    // getResourceName yields the full package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
