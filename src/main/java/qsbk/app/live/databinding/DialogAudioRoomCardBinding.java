/*
 * Gives typed access to the ten required views of the dialog_audio_room_card layout under a
 * FrameLayout root, among them a RecyclerView, the project's ShadowContainer, a SimpleDraweeView
 * and several text and image views. Construction always goes through bind. inflate creates the
 * tree, and bind finds each child by id in a fixed order, returning a binding only when all are
 * present and otherwise throwing with the first absent id. The binding only stores references, so
 * it stays tied to the one inflated tree it was made from.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.live.R;

public final class DialogAudioRoomCardBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as FrameLayout, the type bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionLin;

  @NonNull
  public final ShadowContainer actionShadow;

  /**
   * Declared as TextView, so bind requires a TextView or a subclass at btn_action. Since Button
   * extends TextView, either fits.
   */
  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView iconAction;

  @NonNull
  public final SimpleDraweeView ivAudioRoomAvatar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvAudioRoomChange;

  @NonNull
  public final TextView tvAudioRoomId;

  @NonNull
  public final TextView tvAudioRoomModify;

  @NonNull
  public final TextView tvAudioRoomTitle;

  private DialogAudioRoomCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionLin, @NonNull ShadowContainer actionShadow,
      @NonNull TextView btnAction, @NonNull ImageView iconAction,
      @NonNull SimpleDraweeView ivAudioRoomAvatar, @NonNull RecyclerView recyclerview,
      @NonNull TextView tvAudioRoomChange, @NonNull TextView tvAudioRoomId,
      @NonNull TextView tvAudioRoomModify, @NonNull TextView tvAudioRoomTitle) {
    this.rootView = rootView;
    this.actionLin = actionLin;
    this.actionShadow = actionShadow;
    this.btnAction = btnAction;
    this.iconAction = iconAction;
    this.ivAudioRoomAvatar = ivAudioRoomAvatar;
    this.recyclerview = recyclerview;
    this.tvAudioRoomChange = tvAudioRoomChange;
    this.tvAudioRoomId = tvAudioRoomId;
    this.tvAudioRoomModify = tvAudioRoomModify;
    this.tvAudioRoomTitle = tvAudioRoomTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRoomCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent and no attach, so the root's layout_ attributes are not
    // applied until the caller attaches it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRoomCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params for the root. Attaching via addView below
    // keeps bind's input the bare root, and it needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_audio_room_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRoomCardBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block carries the id of the view just looked up. For example, if
    // recyclerview is absent, id is R.id.recyclerview and the four ids after it are never checked.
    missingId: {
      id = R.id.action_lin;
      LinearLayout actionLin = ViewBindings.findChildViewById(rootView, id);
      if (actionLin == null) {
        break missingId;
      }

      id = R.id.action_shadow;
      // findChildViewById returns a generic type, so this assignment casts to ShadowContainer; a
      // different view class at action_shadow throws ClassCastException rather than reaching the
      // null check.
      ShadowContainer actionShadow = ViewBindings.findChildViewById(rootView, id);
      if (actionShadow == null) {
        break missingId;
      }

      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.icon_action;
      ImageView iconAction = ViewBindings.findChildViewById(rootView, id);
      if (iconAction == null) {
        break missingId;
      }

      id = R.id.iv_audio_room_avatar;
      SimpleDraweeView ivAudioRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioRoomAvatar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_audio_room_change;
      TextView tvAudioRoomChange = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRoomChange == null) {
        break missingId;
      }

      id = R.id.tv_audio_room_id;
      TextView tvAudioRoomId = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRoomId == null) {
        break missingId;
      }

      id = R.id.tv_audio_room_modify;
      TextView tvAudioRoomModify = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRoomModify == null) {
        break missingId;
      }

      id = R.id.tv_audio_room_title;
      TextView tvAudioRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRoomTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a layout with all ten ids but a non-FrameLayout root fails
      // here with ClassCastException rather than with the missing-view exception.
      return new DialogAudioRoomCardBinding((FrameLayout) rootView, actionLin, actionShadow,
          btnAction, iconAction, ivAudioRoomAvatar, recyclerview, tvAudioRoomChange, tvAudioRoomId,
          tvAudioRoomModify, tvAudioRoomTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
