/*
 * Binds the views of the activity_auth_mobile layout, whose root is a LinearLayout, to final typed
 * fields. These are a notice CheckBox, a ConstraintLayout, two EditTexts, a ProgressBar, several
 * TextViews and one plain View. The inflate overloads create the tree and delegate to bind, which
 * finds all eleven children by ID in order and passes them to the private constructor. If the
 * layout lacks any of them, bind throws a NullPointerException naming the first absent ID instead
 * of returning a partial binding.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNotice;

  @NonNull
  public final ConstraintLayout containerStep;

  /**
   * Declared as plain View, so the lookup accepts whatever widget class the layout uses for
   * dot_view and callers only get View methods.
   */
  @NonNull
  public final View dotView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvVerifyCode;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * itself stores its arguments without checking them.
   */
  private ActivityAuthMobileBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbNotice,
      @NonNull ConstraintLayout containerStep, @NonNull View dotView, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull ProgressBar progressBar, @NonNull TextView tvFail,
      @NonNull TextView tvManual, @NonNull TextView tvNext, @NonNull TextView tvNotice,
      @NonNull TextView tvVerifyCode) {
    this.rootView = rootView;
    this.cbNotice = cbNotice;
    this.containerStep = containerStep;
    this.dotView = dotView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.progressBar = progressBar;
    this.tvFail = tvFail;
    this.tvManual = tvManual;
    this.tvNext = tvNext;
    this.tvNotice = tvNotice;
    this.tvVerifyCode = tvVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached with no parent layout params; the caller is responsible for
    // adding it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so parent only shapes the
    // root's layout params and the tree is fully built before it is added.
    View root = inflater.inflate(R.layout.activity_auth_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path with id still
    // set. The order here decides which ID is reported: if both et_code and tv_next are absent,
    // the search stops at et_code and that is the one named.
    missingId: {
      id = R.id.cb_notice;
      CheckBox cbNotice = ViewBindings.findChildViewById(rootView, id);
      if (cbNotice == null) {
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

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_verify_code;
      TextView tvVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAuthMobileBinding((LinearLayout) rootView, cbNotice, containerStep,
          dotView, etCode, etPhone, progressBar, tvFail, tvManual, tvNext, tvNotice, tvVerifyCode);
    }
    // getResourceName gives the package-qualified name, so the message reads as Missing required
    // view with ID: followed by something like package:id/et_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
