/*
 * Binds the simple dialog layout, a LinearLayout root with a title, a message, a RadioGroup of
 * choices, an action row and positive and negative labels, each exposed as a field. The root also
 * serves as the bgDialog field, so getRoot and bgDialog return the same view. inflate hands its
 * result to bind, which looks up six children in order and builds the binding only if all of them
 * exist. Any missing child ends bind with a NullPointerException naming the first absent id.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;

public final class CoreSimpleDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgDialog;

  @NonNull
  public final RadioGroup choice;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  @NonNull
  public final TextView title;

  private CoreSimpleDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgDialog, @NonNull RadioGroup choice, @NonNull LinearLayout llAction,
      @NonNull TextView message, @NonNull TextView negative, @NonNull TextView positive,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgDialog = bgDialog;
    this.choice = choice;
    this.llAction = llAction;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreSimpleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreSimpleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment below requires a non-null parent when the
    // flag is true.
    View root = inflater.inflate(R.layout.core_simple_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreSimpleDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    missingId: {
      // The dialog background is the root view itself, so it is cast rather than looked up.
      // Because this happens before id is first set, a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout bgDialog = (LinearLayout) rootView;

      id = R.id.choice;
      RadioGroup choice = ViewBindings.findChildViewById(rootView, id);
      if (choice == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      // This lookup uses the app's own message id, not the platform one, so the layout's text view
      // must carry that id.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The title is checked last, so a layout missing both message and title reports message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and bgDialog refer to the same LinearLayout, so changes made through either one
      // affect the dialog background.
      return new CoreSimpleDialogLayoutBinding((LinearLayout) rootView, bgDialog, choice, llAction,
          message, negative, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
