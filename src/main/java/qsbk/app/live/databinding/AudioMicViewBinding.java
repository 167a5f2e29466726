/*
 * Gives typed access to the eleven required views of the audio_mic_view layout under a
 * ConstraintLayout root, including the project's FrameAnimationView, BloggerSansBoldItalicTextView
 * and AudioWaveView widgets. inflate builds the tree and delegates to bind. bind resolves each
 * child by id, in the order the fields are declared, and stops at the first one missing, so every
 * public field of a returned binding is a non-null view of its declared type. The binding holds
 * only references: it neither changes nor listens to the views.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.ui.audio.AudioWaveView;

public final class AudioMicViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ConstraintLayout return type narrows the View
   * required by ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAudioMicAvatar;

  /**
   * Declared as a project view class, so the view with this id must be a FrameAnimationView or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameAnimationView ivAudioMicFrame;

  @NonNull
  public final ImageView ivAudioMicMute;

  @NonNull
  public final ImageView ivAudioMicNum;

  @NonNull
  public final LinearLayout llAudioMicGift;

  @NonNull
  public final LinearLayout llAudioMicInfo;

  @NonNull
  public final BloggerSansBoldItalicTextView tvAudioMicGift;

  @NonNull
  public final TextView tvAudioMicName;

  @NonNull
  public final TextView tvAudioMicNum;

  @NonNull
  public final TextView tvAudioMicPosition;

  @NonNull
  public final AudioWaveView viewAudioMicWave;

  private AudioMicViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivAudioMicAvatar, @NonNull FrameAnimationView ivAudioMicFrame,
      @NonNull ImageView ivAudioMicMute, @NonNull ImageView ivAudioMicNum,
      @NonNull LinearLayout llAudioMicGift, @NonNull LinearLayout llAudioMicInfo,
      @NonNull BloggerSansBoldItalicTextView tvAudioMicGift, @NonNull TextView tvAudioMicName,
      @NonNull TextView tvAudioMicNum, @NonNull TextView tvAudioMicPosition,
      @NonNull AudioWaveView viewAudioMicWave) {
    this.rootView = rootView;
    this.ivAudioMicAvatar = ivAudioMicAvatar;
    this.ivAudioMicFrame = ivAudioMicFrame;
    this.ivAudioMicMute = ivAudioMicMute;
    this.ivAudioMicNum = ivAudioMicNum;
    this.llAudioMicGift = llAudioMicGift;
    this.llAudioMicInfo = llAudioMicInfo;
    this.tvAudioMicGift = tvAudioMicGift;
    this.tvAudioMicName = tvAudioMicName;
    this.tvAudioMicNum = tvAudioMicNum;
    this.tvAudioMicPosition = tvAudioMicPosition;
    this.viewAudioMicWave = viewAudioMicWave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater build layout params from
    // the root's layout attributes. The explicit addView then attaches it, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.audio_mic_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioMicViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so when a view is missing the break leaves id naming it.
    // For example, if every view through tv_audio_mic_name is found but tv_audio_mic_num is not,
    // the exception reports tv_audio_mic_num and the later ids are never looked up.
    missingId: {
      id = R.id.iv_audio_mic_avatar;
      SimpleDraweeView ivAudioMicAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioMicAvatar == null) {
        break missingId;
      }

      id = R.id.iv_audio_mic_frame;
      FrameAnimationView ivAudioMicFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioMicFrame == null) {
        break missingId;
      }

      id = R.id.iv_audio_mic_mute;
      ImageView ivAudioMicMute = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioMicMute == null) {
        break missingId;
      }

      id = R.id.iv_audio_mic_num;
      ImageView ivAudioMicNum = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioMicNum == null) {
        break missingId;
      }

      id = R.id.ll_audio_mic_gift;
      LinearLayout llAudioMicGift = ViewBindings.findChildViewById(rootView, id);
      if (llAudioMicGift == null) {
        break missingId;
      }

      id = R.id.ll_audio_mic_info;
      LinearLayout llAudioMicInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAudioMicInfo == null) {
        break missingId;
      }

      id = R.id.tv_audio_mic_gift;
      // findChildViewById is generic, so the declared type here decides the cast; a plain TextView
      // at this id would fail even though the lookup itself succeeds.
      BloggerSansBoldItalicTextView tvAudioMicGift = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMicGift == null) {
        break missingId;
      }

      id = R.id.tv_audio_mic_name;
      TextView tvAudioMicName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMicName == null) {
        break missingId;
      }

      id = R.id.tv_audio_mic_num;
      TextView tvAudioMicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMicNum == null) {
        break missingId;
      }

      id = R.id.tv_audio_mic_position;
      TextView tvAudioMicPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMicPosition == null) {
        break missingId;
      }

      id = R.id.view_audio_mic_wave;
      AudioWaveView viewAudioMicWave = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMicWave == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. The cast comes after all eleven lookups, so a
      // wrong root type surfaces as ClassCastException only when every child exists.
      return new AudioMicViewBinding((ConstraintLayout) rootView, ivAudioMicAvatar, ivAudioMicFrame,
          ivAudioMicMute, ivAudioMicNum, llAudioMicGift, llAudioMicInfo, tvAudioMicGift,
          tvAudioMicName, tvAudioMicNum, tvAudioMicPosition, viewAudioMicWave);
    }
    // Reached only through a break; the id is turned into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
