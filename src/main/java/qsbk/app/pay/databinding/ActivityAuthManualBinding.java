/*
 * Binds the activity_auth_manual layout to typed references: two EditTexts, a CheckBox, a
 * SimpleDraweeView and three TextViews under a LinearLayout root. inflate builds the tree from the
 * layout and hands it to bind. bind finds all seven views in a fixed order, then passes them to
 * the private constructor. If any view is missing, binding stops with a NullPointerException
 * naming that view's resource. A root that is not a LinearLayout fails the cast at the end of
 * bind.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.pay.R;

public final class ActivityAuthManualBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, already cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although named like a button, this field is typed and looked up as a TextView.
   */
  @NonNull
  public final TextView btnReplace;

  @NonNull
  public final CheckBox cbNotice;

  @NonNull
  public final EditText etCard;

  @NonNull
  public final EditText etName;

  @NonNull
  public final SimpleDraweeView ivCard;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only bind calls this constructor, so all seven fields hold views that were found.
   */
  private ActivityAuthManualBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReplace,
      @NonNull CheckBox cbNotice, @NonNull EditText etCard, @NonNull EditText etName,
      @NonNull SimpleDraweeView ivCard, @NonNull TextView tvNotice, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.btnReplace = btnReplace;
    this.cbNotice = cbNotice;
    this.etCard = etCard;
    this.etName = etName;
    this.ivCard = ivCard;
    this.tvNotice = tvNotice;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthManualBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching the root; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_auth_manual, parent, false);
    if (attachToParent) {
      // parent is not checked, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthManualBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, so with cb_notice and tv_submit both
      // missing, id stops at cb_notice and the message names it.
      id = R.id.btn_replace;
      TextView btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.cb_notice;
      CheckBox cbNotice = ViewBindings.findChildViewById(rootView, id);
      if (cbNotice == null) {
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

      id = R.id.iv_card;
      SimpleDraweeView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast comes last, so a root of another type with every child present throws
      // ClassCastException rather than the missing-view error.
      return new ActivityAuthManualBinding((LinearLayout) rootView, btnReplace, cbNotice, etCard,
          etName, ivCard, tvNotice, tvSubmit);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
