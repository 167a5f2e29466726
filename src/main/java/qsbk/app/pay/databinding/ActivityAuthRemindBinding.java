/*
 * Binds the activity_auth_remind layout, rooted at a RelativeLayout, to typed fields. These are
 * title, content, cancel and confirm TextViews and two RelativeLayouts. inflate builds the tree
 * and defers to bind, which finds five children by ID and uses the root itself as the sixth view.
 * Any absent child stops binding with a NullPointerException that names its resource.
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

import qsbk.app.pay.R;

public final class ActivityAuthRemindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout costLin;

  @NonNull
  public final RelativeLayout dialogChooseRel;

  @NonNull
  public final TextView title;

  private ActivityAuthRemindBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView content, @NonNull RelativeLayout costLin,
      @NonNull RelativeLayout dialogChooseRel, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.content = content;
    this.costLin = costLin;
    this.dialogChooseRel = dialogChooseRel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthRemindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order, so when several IDs are absent the error names the earliest:
      // with confirm and title both missing, the message is about confirm.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // costLin needs no lookup because it is the root view cast to RelativeLayout, so it cannot
      // trigger the missing-ID error and refers to the same object getRoot() returns.
      RelativeLayout costLin = (RelativeLayout) rootView;

      id = R.id.dialog_choose_rel;
      RelativeLayout dialogChooseRel = ViewBindings.findChildViewById(rootView, id);
      if (dialogChooseRel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root of another type fails this cast with
      // ClassCastException.
      return new ActivityAuthRemindBinding((RelativeLayout) rootView, cancel, confirm, content,
          costLin, dialogChooseRel, title);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
