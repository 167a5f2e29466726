/*
 * Binds the activity_auth_face layout to typed view references, including a blur view, a camera
 * preview and three ViewStubs. inflate builds the tree from the layout and passes it to bind. bind
 * finds fourteen required views under the root and hands them, with the root, to the private
 * constructor. Callers can only get an instance through the static factories, and then use its
 * public final fields. A missing view aborts binding with a NullPointerException naming its
 * resource. A root that is not a LinearLayout fails the cast at the end of bind.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.netease.nis.alivedetected.NISCameraPreview;

import qsbk.app.pay.R;

public final class ActivityAuthFaceBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, already cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ConstraintLayout containerStep;

  @NonNull
  public final View dotView;

  @NonNull
  public final ImageView faceOutline;

  @NonNull
  public final SimpleDraweeView gifAction;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NISCameraPreview surfaceView;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final RelativeLayout viewTipBackground;

  /**
   * Holds the stub itself, not what it later inflates; once inflated, a ViewStub is replaced in
   * its parent and cannot be inflated again, so this reference then no longer points into the
   * visible tree.
   */
  @NonNull
  public final ViewStub vsStep2;

  @NonNull
  public final ViewStub vsStep3;

  @NonNull
  public final ViewStub vsStep4;

  /**
   * Only bind calls this constructor, so all fourteen fields hold views whose lookups succeeded.
   */
  private ActivityAuthFaceBinding(@NonNull LinearLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull ConstraintLayout containerStep,
      @NonNull View dotView, @NonNull ImageView faceOutline, @NonNull SimpleDraweeView gifAction,
      @NonNull ProgressBar progressBar, @NonNull NISCameraPreview surfaceView,
      @NonNull TextView tvErrorTip, @NonNull TextView tvStep1, @NonNull TextView tvTip,
      @NonNull RelativeLayout viewTipBackground, @NonNull ViewStub vsStep2,
      @NonNull ViewStub vsStep3, @NonNull ViewStub vsStep4) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.containerStep = containerStep;
    this.dotView = dotView;
    this.faceOutline = faceOutline;
    this.gifAction = gifAction;
    this.progressBar = progressBar;
    this.surfaceView = surfaceView;
    this.tvErrorTip = tvErrorTip;
    this.tvStep1 = tvStep1;
    this.tvTip = tvTip;
    this.viewTipBackground = viewTipBackground;
    this.vsStep2 = vsStep2;
    this.vsStep3 = vsStep3;
    this.vsStep4 = vsStep4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching the root; attaching, if asked, follows below.
    View root = inflater.inflate(R.layout.activity_auth_face, parent, false);
    if (attachToParent) {
      // parent is not checked, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthFaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, so when several are absent the error names
      // the first; with gif_action and tv_tip both missing, id stops at gif_action.
      id = R.id.blur_view;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.container_step;
      ConstraintLayout containerStep = ViewBindings.findChildViewById(rootView, id);
      if (containerStep == null) {
        break missingId;
      }

      id = R.id.dot_view;
      View dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.face_outline;
      ImageView faceOutline = ViewBindings.findChildViewById(rootView, id);
      if (faceOutline == null) {
        break missingId;
      }

      id = R.id.gif_action;
      SimpleDraweeView gifAction = ViewBindings.findChildViewById(rootView, id);
      if (gifAction == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.surface_view;
      NISCameraPreview surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_step_1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_tip_background;
      RelativeLayout viewTipBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTipBackground == null) {
        break missingId;
      }

      // The three stub lookups succeed only while the stubs are still in the tree, because
      // inflating a ViewStub removes it from its parent; binding a tree whose stubs were already
      // inflated fails here.
      id = R.id.vs_step_2;
      ViewStub vsStep2 = ViewBindings.findChildViewById(rootView, id);
      if (vsStep2 == null) {
        break missingId;
      }

      id = R.id.vs_step_3;
      ViewStub vsStep3 = ViewBindings.findChildViewById(rootView, id);
      if (vsStep3 == null) {
        break missingId;
      }

      id = R.id.vs_step_4;
      ViewStub vsStep4 = ViewBindings.findChildViewById(rootView, id);
      if (vsStep4 == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a non-LinearLayout root with all children present
      // throws ClassCastException rather than the missing-view error.
      return new ActivityAuthFaceBinding((LinearLayout) rootView, blurView, containerStep, dotView,
          faceOutline, gifAction, progressBar, surfaceView, tvErrorTip, tvStep1, tvTip,
          viewTipBackground, vsStep2, vsStep3, vsStep4);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
