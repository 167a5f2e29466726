/*
 * Binds the pay_ovo_activity layout, a LinearLayout root holding a content area, a placeholder
 * view, a close button, a progress bar, a list and a title. The flow matches the other bindings
 * here: inflate builds the tree and calls bind, and bind resolves the children in order. Either
 * the constructor receives all of them, or a NullPointerException names the first absent id.
 * Unlike the item bindings, the container field is the root itself rather than a child.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.pay.R;
import qsbk.app.pay.R.id;

public final class PayOvoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout containerContent;

  /**
   * This field is typed as plain View, so any view class carrying dialog_placeholder satisfies the
   * lookup.
   */
  @NonNull
  public final View dialogPlaceholder;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar payAtyPb;

  @NonNull
  public final RecyclerView payAtyRv;

  @NonNull
  public final TextView tvTitle;

  private PayOvoActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ConstraintLayout containerContent, @NonNull View dialogPlaceholder,
      @NonNull ImageView ivClose, @NonNull ProgressBar payAtyPb, @NonNull RecyclerView payAtyRv,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.containerContent = containerContent;
    this.dialogPlaceholder = dialogPlaceholder;
    this.ivClose = ivClose;
    this.payAtyPb = payAtyPb;
    this.payAtyRv = payAtyRv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayOvoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayOvoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_ovo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayOvoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is taken from the root by a cast before any lookup, because findChildViewById
      // searches only the root's descendants. So it can never trigger the missing-id path, and id
      // is first set on the next step.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.dialog_placeholder;
      View dialogPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // pay_aty_pb and pay_aty_rv share names with ids in pay_activity. R.id holds one constant
      // per name, so both bindings use the same constants, and each one searches only its own
      // tree.
      id = R.id.pay_aty_pb;
      ProgressBar payAtyPb = ViewBindings.findChildViewById(rootView, id);
      if (payAtyPb == null) {
        break missingId;
      }

      id = R.id.pay_aty_rv;
      RecyclerView payAtyRv = ViewBindings.findChildViewById(rootView, id);
      if (payAtyRv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PayOvoActivityBinding((LinearLayout) rootView, container, containerContent,
          dialogPlaceholder, ivClose, payAtyPb, payAtyRv, tvTitle);
    }
    // This is reached only through a break, so id is always one of the ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
