/*
 * Binds an upgrade dialog layout whose root is a LinearLayout containing a button, an image and a
 * description text. The inflate overloads create a detached tree, optionally attach it to a
 * parent, and pass it to bind. bind looks up the three views in order and throws on the first one
 * absent.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;

public final class DialogUserUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGo;

  @NonNull
  public final SimpleDraweeView ivUpgradeIcon;

  @NonNull
  public final TextView tvUpgradeDesc;

  private DialogUserUpgradeBinding(@NonNull LinearLayout rootView, @NonNull Button btnGo,
      @NonNull SimpleDraweeView ivUpgradeIcon, @NonNull TextView tvUpgradeDesc) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.tvUpgradeDesc = tvUpgradeDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the tree; a given parent only provides layout
    // parameters. Passing attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_user_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserUpgradeBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      // Lookups run in the order button, icon, description, so with both icon and description
      // missing the error names iv_upgrade_icon.
      id = R.id.btn_go;
      Button btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_icon;
      SimpleDraweeView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_desc;
      TextView tvUpgradeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDesc == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogUserUpgradeBinding((LinearLayout) rootView, btnGo, ivUpgradeIcon,
          tvUpgradeDesc);
    }
    // getResourceName turns the stored ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
