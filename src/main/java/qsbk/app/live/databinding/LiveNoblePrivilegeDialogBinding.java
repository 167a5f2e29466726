/*
 * Gives typed access to the views of the live_noble_privilege_dialog layout: a LinearLayout root,
 * three TextViews and one Fresco SimpleDraweeView. The inflate overloads inflate that layout and
 * hand the result to bind, which finds the four children by id and is the only path to the private
 * constructor, so an instance never has a null view field.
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

public final class LiveNoblePrivilegeDialogBinding implements ViewBinding {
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

  private LiveNoblePrivilegeDialogBinding(@NonNull LinearLayout rootView,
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
  public static LiveNoblePrivilegeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNoblePrivilegeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent, when given, only supplies layout params, and
    // attaching follows below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_noble_privilege_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNoblePrivilegeDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Lookups run in the order btn_confirm, iv_image, tv_privilege, tv_ts_clear; the first null
    // breaks out with id set to that view's id.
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

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even after
      // all four lookups succeed.
      return new LiveNoblePrivilegeDialogBinding((LinearLayout) rootView, btnConfirm, ivImage,
          tvPrivilege, tvTsClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming the resource, for example the name
    // of tv_ts_clear when only that child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
