/*
 * Gives typed access to the eight required views of the audio_room_gift_box layout under a
 * FrameLayout root: four TextViews, a SimpleDraweeView avatar, two ImageViews and a LinearLayout.
 * inflate builds the tree and always ends in bind. bind looks up each child by id in declaration
 * order and throws on the first absent one, so no field of a returned binding is null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class AudioRoomGiftBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioGiftAllTips;

  @NonNull
  public final SimpleDraweeView audioGiftAvatar;

  @NonNull
  public final TextView audioGiftFollow;

  @NonNull
  public final TextView audioGiftName;

  @NonNull
  public final ImageView ivAudioGiftMicNum;

  @NonNull
  public final LinearLayout llAudioGiftOne;

  /**
   * Declared as ImageView, so the view at sb_audio_gift_all must be an ImageView or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final ImageView sbAudioGiftAll;

  @NonNull
  public final TextView tvAudioGiftMicNum;

  private AudioRoomGiftBoxBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioGiftAllTips, @NonNull SimpleDraweeView audioGiftAvatar,
      @NonNull TextView audioGiftFollow, @NonNull TextView audioGiftName,
      @NonNull ImageView ivAudioGiftMicNum, @NonNull LinearLayout llAudioGiftOne,
      @NonNull ImageView sbAudioGiftAll, @NonNull TextView tvAudioGiftMicNum) {
    this.rootView = rootView;
    this.audioGiftAllTips = audioGiftAllTips;
    this.audioGiftAvatar = audioGiftAvatar;
    this.audioGiftFollow = audioGiftFollow;
    this.audioGiftName = audioGiftName;
    this.ivAudioGiftMicNum = ivAudioGiftMicNum;
    this.llAudioGiftOne = llAudioGiftOne;
    this.sbAudioGiftAll = sbAudioGiftAll;
    this.tvAudioGiftMicNum = tvAudioGiftMicNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRoomGiftBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes in the XML yield no layout params
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRoomGiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_room_gift_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRoomGiftBoxBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup so the code after the block can name the first missing view.
    // For example, a layout lacking ll_audio_gift_one fails with that name after the five earlier
    // ids resolved.
    missingId: {
      id = R.id.audio_gift_all_tips;
      TextView audioGiftAllTips = ViewBindings.findChildViewById(rootView, id);
      if (audioGiftAllTips == null) {
        break missingId;
      }

      id = R.id.audio_gift_avatar;
      SimpleDraweeView audioGiftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (audioGiftAvatar == null) {
        break missingId;
      }

      id = R.id.audio_gift_follow;
      TextView audioGiftFollow = ViewBindings.findChildViewById(rootView, id);
      if (audioGiftFollow == null) {
        break missingId;
      }

      id = R.id.audio_gift_name;
      TextView audioGiftName = ViewBindings.findChildViewById(rootView, id);
      if (audioGiftName == null) {
        break missingId;
      }

      id = R.id.iv_audio_gift_mic_num;
      ImageView ivAudioGiftMicNum = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioGiftMicNum == null) {
        break missingId;
      }

      id = R.id.ll_audio_gift_one;
      LinearLayout llAudioGiftOne = ViewBindings.findChildViewById(rootView, id);
      if (llAudioGiftOne == null) {
        break missingId;
      }

      id = R.id.sb_audio_gift_all;
      ImageView sbAudioGiftAll = ViewBindings.findChildViewById(rootView, id);
      if (sbAudioGiftAll == null) {
        break missingId;
      }

      id = R.id.tv_audio_gift_mic_num;
      TextView tvAudioGiftMicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioGiftMicNum == null) {
        break missingId;
      }

      // Casting the root requires the layout root to be a FrameLayout; the cast runs only once all
      // eight children were found.
      return new AudioRoomGiftBoxBinding((FrameLayout) rootView, audioGiftAllTips, audioGiftAvatar,
          audioGiftFollow, audioGiftName, ivAudioGiftMicNum, llAudioGiftOne, sbAudioGiftAll,
          tvAudioGiftMicNum);
    }
    // Only reached by a break, with id still set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
