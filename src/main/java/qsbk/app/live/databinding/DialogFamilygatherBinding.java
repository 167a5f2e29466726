/*
 * Binds the dialog_familygather layout, whose FrameLayout root holds an EditText, a close
 * ImageView and a TextView. The inflate methods produce the root and hand it to bind. bind
 * resolves every child by ID and stores them in final public fields for the caller.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class DialogFamilygatherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etPublish;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPublish;

  private DialogFamilygatherBinding(@NonNull FrameLayout rootView, @NonNull EditText etPublish,
      @NonNull ImageView ivClose, @NonNull TextView tvPublish) {
    this.rootView = rootView;
    this.etPublish = etPublish;
    this.ivClose = ivClose;
    this.tvPublish = tvPublish;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilygatherBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit point for all failed lookups. id always holds the most
    // recently searched ID, which is the missing one after a break.
    missingId: {
      id = R.id.et_publish;
      EditText etPublish = ViewBindings.findChildViewById(rootView, id);
      if (etPublish == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a FrameLayout.
      return new DialogFamilygatherBinding((FrameLayout) rootView, etPublish, ivClose, tvPublish);
    }
    // The exception message uses the full name from getResources in package:type/entry form,
    // ending in id/tv_publish when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogFamilygatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilygatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added with addView after inflation, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_familygather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
