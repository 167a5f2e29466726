/*
 * Binds the video encoder parameter layout: six spinners and a submit label. bind resolves them in
 * field order, and the first missing id leaves the labeled block and becomes the text of a
 * NullPointerException. Otherwise all seven views plus the root LinearLayout go into a binding
 * whose fields never change. The inflate overloads create the tree from
 * activity_video_encoder_param_config and pass it to bind.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class ActivityVideoEncoderParamConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerBitrate;

  @NonNull
  public final Spinner spinnerMinBitrate;

  @NonNull
  public final Spinner spinnerQuality;

  @NonNull
  public final Spinner spinnerResolution;

  @NonNull
  public final Spinner spinnerScene;

  @NonNull
  public final Spinner spinnerTestSpeed;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityVideoEncoderParamConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerBitrate, @NonNull Spinner spinnerMinBitrate,
      @NonNull Spinner spinnerQuality, @NonNull Spinner spinnerResolution,
      @NonNull Spinner spinnerScene, @NonNull Spinner spinnerTestSpeed, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.spinnerBitrate = spinnerBitrate;
    this.spinnerMinBitrate = spinnerMinBitrate;
    this.spinnerQuality = spinnerQuality;
    this.spinnerResolution = spinnerResolution;
    this.spinnerScene = spinnerScene;
    this.spinnerTestSpeed = spinnerTestSpeed;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoEncoderParamConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets it shape the layout params. Attaching is done
   * separately through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityVideoEncoderParamConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_encoder_param_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEncoderParamConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each step first stores the id it is about to search for, so the error path below knows which
    // view was missing without extra bookkeeping.
    missingId: {
      id = R.id.spinner_bitrate;
      Spinner spinnerBitrate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBitrate == null) {
        break missingId;
      }

      id = R.id.spinner_min_bitrate;
      Spinner spinnerMinBitrate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMinBitrate == null) {
        break missingId;
      }

      id = R.id.spinner_quality;
      Spinner spinnerQuality = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuality == null) {
        break missingId;
      }

      id = R.id.spinner_resolution;
      Spinner spinnerResolution = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResolution == null) {
        break missingId;
      }

      id = R.id.spinner_scene;
      Spinner spinnerScene = ViewBindings.findChildViewById(rootView, id);
      if (spinnerScene == null) {
        break missingId;
      }

      id = R.id.spinner_test_speed;
      Spinner spinnerTestSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTestSpeed == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root cast happens last, so a top view other than LinearLayout raises
      // ClassCastException instead of the missing-id error.
      return new ActivityVideoEncoderParamConfigBinding((LinearLayout) rootView, spinnerBitrate,
          spinnerMinBitrate, spinnerQuality, spinnerResolution, spinnerScene, spinnerTestSpeed,
          tvSubmit);
    }
    // Example: if spinner_scene is absent, the break leaves id equal to R.id.spinner_scene.
    // spinner_test_speed and tv_submit are then skipped, and the message ends with the
    // package:id/spinner_scene name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
