/*
 * Binds the dialog_pay_success layout, rooted at a RelativeLayout, to typed fields. These are a
 * confirm TextView, title and subtitle TextViews, a SimpleDraweeView, and the project's
 * ShadowContainer and AspectRatioFrameLayout widgets. The inflate overloads create the tree and
 * call bind, which resolves six children by ID in order and also stores the root itself as the rel
 * field. A missing child aborts binding with a NullPointerException naming its resource, so
 * callers never get a binding with null fields.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.AspectRatioFrameLayout;
import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.pay.R;

public final class DialogPaySuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final SimpleDraweeView content;

  @NonNull
  public final ShadowContainer dialogConfirm;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final AspectRatioFrameLayout imageContainer;

  @NonNull
  public final RelativeLayout rel;

  private DialogPaySuccessBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConfirm,
      @NonNull SimpleDraweeView content, @NonNull ShadowContainer dialogConfirm,
      @NonNull TextView dialogSubTitle, @NonNull TextView dialogTitle,
      @NonNull AspectRatioFrameLayout imageContainer, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.dialogConfirm = dialogConfirm;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTitle = dialogTitle;
    this.imageContainer = imageContainer;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaySuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first gap; with btn_confirm found but content
      // absent, id is R.id.content at the break and the views after it are not searched.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      // The result type comes from the assignment target, so a content view of an incompatible
      // class fails with ClassCastException rather than the missing-ID error.
      SimpleDraweeView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      ShadowContainer dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_sub_title;
      TextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.image_container;
      AspectRatioFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // rel is the root itself cast to RelativeLayout, not a child, so it cannot be missing and
      // holds the same object getRoot() returns.
      RelativeLayout rel = (RelativeLayout) rootView;

      return new DialogPaySuccessBinding((RelativeLayout) rootView, btnConfirm, content,
          dialogConfirm, dialogSubTitle, dialogTitle, imageContainer, rel);
    }
    // Reached only through a break; getResourceName turns the failed ID into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
