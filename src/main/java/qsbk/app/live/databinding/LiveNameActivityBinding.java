/*
 * Binds the live_name_activity layout, a ConstraintLayout holding btnSubmit, the etContent
 * EditText, a plain View named line, tvTitle and tvTsClear. bind looks up five children in a fixed
 * order and stops at the first one absent. container is filled from the root itself rather than by
 * search, so container and getRoot return the same ConstraintLayout.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveNameActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Not a separate child: bind assigns the root view here, so this field refers to the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etContent;

  /**
   * Typed as a plain View, so callers get only the base View methods unless they cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTsClear;

  private LiveNameActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubmit,
      @NonNull ConstraintLayout container, @NonNull EditText etContent, @NonNull View line,
      @NonNull TextView tvTitle, @NonNull TextView tvTsClear) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.etContent = etContent;
    this.line = line;
    this.tvTitle = tvTitle;
    this.tvTsClear = tvTsClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's root. Passing parent still lets its layout
    // params apply.
    View root = inflater.inflate(R.layout.live_name_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNameActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // This cast runs after the btn_submit check. With a non-ConstraintLayout root and btn_submit
      // present, bind throws ClassCastException here, before checking et_content, line, tv_title
      // or tv_ts_clear.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_ts_clear;
      TextView tvTsClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTsClear == null) {
        break missingId;
      }

      return new LiveNameActivityBinding((ConstraintLayout) rootView, btnSubmit, container,
          etContent, line, tvTitle, tvTsClear);
    }
    // Example: with btn_submit, et_content and line found but tv_title absent, id holds tv_title
    // and the exception names it; tv_ts_clear is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
