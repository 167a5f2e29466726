/*
 * Binds the activity_auth_fail_timelimit layout to four TextViews and one RelativeLayout under a
 * LinearLayout root. inflate builds the tree and bind finds each required view in a fixed order.
 * The private constructor stores the views, and callers read the public final fields. If a view is
 * missing, binding stops with a NullPointerException naming that view's resource.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;

public final class ActivityAuthFailTimelimitBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, already cast; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvFailManual;

  /**
   * Although named like a text view, this field is typed and looked up as a RelativeLayout; a
   * layout that gives this id to a TextView fails the cast in bind.
   */
  @NonNull
  public final RelativeLayout tvFailManualRel;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvRemind;

  /**
   * Only bind calls this constructor, so every field holds a view that was found.
   */
  private ActivityAuthFailTimelimitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFail,
      @NonNull TextView tvFailManual, @NonNull RelativeLayout tvFailManualRel,
      @NonNull TextView tvManual, @NonNull TextView tvRemind) {
    this.rootView = rootView;
    this.tvFail = tvFail;
    this.tvFailManual = tvFailManual;
    this.tvFailManualRel = tvFailManualRel;
    this.tvManual = tvManual;
    this.tvRemind = tvRemind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthFailTimelimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthFailTimelimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching; attaching, if asked, follows below.
    View root = inflater.inflate(R.layout.activity_auth_fail_timelimit, parent, false);
    if (attachToParent) {
      // parent is not checked, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthFailTimelimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, so with tv_fail_manual and tv_remind both
      // missing, id stops at tv_fail_manual and the message names it.
      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_fail_manual;
      TextView tvFailManual = ViewBindings.findChildViewById(rootView, id);
      if (tvFailManual == null) {
        break missingId;
      }

      id = R.id.tv_fail_manual_rel;
      RelativeLayout tvFailManualRel = ViewBindings.findChildViewById(rootView, id);
      if (tvFailManualRel == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView tvRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRemind == null) {
        break missingId;
      }

      return new ActivityAuthFailTimelimitBinding((LinearLayout) rootView, tvFail, tvFailManual,
          tvFailManualRel, tvManual, tvRemind);
    }
    // id still holds the id of the failed lookup, turned into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
