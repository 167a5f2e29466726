/*
 * Binds the network diagnosis layout: a ping control, an address input, a container, a progress
 * bar, a result field and an included header. bind resolves each view by id, converts the header
 * view into a CoreHeaderLayoutBinding, and throws with the resource name of the first missing id.
 * The inflate overloads create the tree and hand it to bind.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.live.R;

public final class ActivityNetworkDiagnosisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnPing is a LinearLayout, not a Button, so any listener a caller sets on it is set on a
   * container view.
   */
  @NonNull
  public final LinearLayout btnPing;

  @NonNull
  public final EditText etRtmpAddr;

  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final RelativeLayout llComment;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Though named like a text view, tvResult is an EditText, so its content can be edited as well
   * as displayed.
   */
  @NonNull
  public final EditText tvResult;

  private ActivityNetworkDiagnosisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnPing, @NonNull EditText etRtmpAddr,
      @NonNull CoreHeaderLayoutBinding header, @NonNull RelativeLayout llComment,
      @NonNull ProgressBar progressView, @NonNull EditText tvResult) {
    this.rootView = rootView;
    this.btnPing = btnPing;
    this.etRtmpAddr = etRtmpAddr;
    this.header = header;
    this.llComment = llComment;
    this.progressView = progressView;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. The view is added through addView when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_network_diagnosis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ping;
      LinearLayout btnPing = ViewBindings.findChildViewById(rootView, id);
      if (btnPing == null) {
        break missingId;
      }

      id = R.id.et_rtmp_addr;
      EditText etRtmpAddr = ViewBindings.findChildViewById(rootView, id);
      if (etRtmpAddr == null) {
        break missingId;
      }

      id = R.id.header;
      // header is searched as a plain View, and its typed binding is built from that view on the
      // next line.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.ll_comment;
      RelativeLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_result;
      EditText tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new ActivityNetworkDiagnosisBinding((LinearLayout) rootView, btnPing, etRtmpAddr,
          binding_header, llComment, progressView, tvResult);
    }
    // id is the last value assigned before the break, for example R.id.progress_view when the
    // progress bar is absent, so exactly that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
