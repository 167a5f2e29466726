/*
 * Gives typed access to the views of the live_guard_privilege_dialog layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds four required children by id
 * and, only when all are found, calls the private constructor to keep them beside the LinearLayout
 * root. An existing tree can go straight to bind, and both routes fail the same way when a child
 * is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGuardPrivilegeDialogBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot returns it so the caller can attach or display the whole layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final TextView tvPrivilege;

  @NonNull
  public final TextView tvTsClear;

  private LiveGuardPrivilegeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull SimpleDraweeView ivImage,
      @NonNull TextView tvPrivilege, @NonNull TextView tvTsClear) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivImage = ivImage;
    this.tvPrivilege = tvPrivilege;
    this.tvTsClear = tvTsClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGuardPrivilegeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGuardPrivilegeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here: the parent only supplies layout params, and attaching
    // is done below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_guard_privilege_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGuardPrivilegeDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_privilege;
      TextView tvPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilege == null) {
        break missingId;
      }

      id = R.id.tv_ts_clear;
      TextView tvTsClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTsClear == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiveGuardPrivilegeDialogBinding((LinearLayout) rootView, btnConfirm, ivImage,
          tvPrivilege, tvTsClear);
    }
    // Example: with only tv_ts_clear absent, three lookups pass, id still holds R.id.tv_ts_clear,
    // and the message ends in its entry name, id/tv_ts_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
