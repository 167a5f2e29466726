/*
 * Binds the activity_auth_card layout to typed view references. inflate builds the view tree and
 * hands it to bind, which finds nine required views under the root. The private constructor then
 * stores those views together with the root. Callers can only get an instance from the static
 * factories, and then read the public final fields. A missing view stops binding with a
 * NullPointerException that names its resource, and a root that is not a LinearLayout fails the
 * cast in bind.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthCardBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, already cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerStep;

  @NonNull
  public final View dotView;

  @NonNull
  public final EditText etCard;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RelativeLayout manualRel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvManual;

  /**
   * Only bind calls this constructor, so every field holds a view whose lookup succeeded and none
   * is null.
   */
  private ActivityAuthCardBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerStep, @NonNull View dotView, @NonNull EditText etCard,
      @NonNull EditText etName, @NonNull RelativeLayout manualRel,
      @NonNull ProgressBar progressBar, @NonNull TextView tvAuth, @NonNull TextView tvFail,
      @NonNull TextView tvManual) {
    this.rootView = rootView;
    this.containerStep = containerStep;
    this.dotView = dotView;
    this.etCard = etCard;
    this.etName = etName;
    this.manualRel = manualRel;
    this.progressBar = progressBar;
    this.tvAuth = tvAuth;
    this.tvFail = tvFail;
    this.tvManual = tvManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the root; attaching, if asked, happens separately just below.
    View root = inflater.inflate(R.layout.activity_auth_card, parent, false);
    if (attachToParent) {
      // parent is not checked, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, so when several views are absent the message
      // names the first of them; with et_card and tv_fail both missing, id stops at et_card.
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

      id = R.id.et_card;
      EditText etCard = ViewBindings.findChildViewById(rootView, id);
      if (etCard == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.manual_rel;
      RelativeLayout manualRel = ViewBindings.findChildViewById(rootView, id);
      if (manualRel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_auth;
      TextView tvAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvAuth == null) {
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

      // The cast runs only after all nine children are found, so a root of another type with every
      // child present throws ClassCastException instead of the missing-view error.
      return new ActivityAuthCardBinding((LinearLayout) rootView, containerStep, dotView, etCard,
          etName, manualRel, progressBar, tvAuth, tvFail, tvManual);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
