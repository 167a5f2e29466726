/*
 * Holds typed references to the views of the voice_record layout, whose root is a FrameLayout.
 * Both inflate overloads build the view tree, optionally add it to a parent, and hand the root to
 * bind. bind looks up all ten child views by id and passes them to the private constructor, so a
 * binding exists only when every view was found. If any is missing, bind throws a
 * NullPointerException that names the resource id.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.WaveView;
import qsbk.app.message.R;

public final class VoiceRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WaveView anim;

  @NonNull
  public final ConstraintLayout cancel;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ConstraintLayout error;

  @NonNull
  public final SimpleDraweeView ivCancel;

  @NonNull
  public final SimpleDraweeView ivErr;

  @NonNull
  public final ConstraintLayout recording;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvErr;

  @NonNull
  public final TextView tvTime;

  private VoiceRecordBinding(@NonNull FrameLayout rootView, @NonNull WaveView anim,
      @NonNull ConstraintLayout cancel, @NonNull TextView desc, @NonNull ConstraintLayout error,
      @NonNull SimpleDraweeView ivCancel, @NonNull SimpleDraweeView ivErr,
      @NonNull ConstraintLayout recording, @NonNull TextView tvCancel, @NonNull TextView tvErr,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.anim = anim;
    this.cancel = cancel;
    this.desc = desc;
    this.error = error;
    this.ivCancel = ivCancel;
    this.ivErr = ivErr;
    this.recording = recording;
    this.tvCancel = tvCancel;
    this.tvErr = tvErr;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build layout params
    // against, so the caller's container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added by hand afterwards. The result is then the
    // inflated root itself rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.voice_record, parent, false);
    // Passing true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in a fixed order. When several views are missing, only the first one in that
    // order is reported.
    missingId: {
      id = R.id.anim;
      WaveView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.cancel;
      ConstraintLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.error;
      ConstraintLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      SimpleDraweeView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_err;
      SimpleDraweeView ivErr = ViewBindings.findChildViewById(rootView, id);
      if (ivErr == null) {
        break missingId;
      }

      id = R.id.recording;
      ConstraintLayout recording = ViewBindings.findChildViewById(rootView, id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_err;
      TextView tvErr = ViewBindings.findChildViewById(rootView, id);
      if (tvErr == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other view type fails this cast with a
      // ClassCastException.
      return new VoiceRecordBinding((FrameLayout) rootView, anim, cancel, desc, error, ivCancel,
          ivErr, recording, tvCancel, tvErr, tvTime);
    }
    // The numeric id is turned into its full resource name, such as "package:id/name", so the
    // error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
