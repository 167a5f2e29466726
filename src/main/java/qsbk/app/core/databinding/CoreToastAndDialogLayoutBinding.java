/*
 * Binds the toast and dialog layout, a LinearLayout holding a single TextView that callers fill
 * through the TextViewInfo field. inflate feeds the inflated view to bind, which checks that this
 * text view exists and throws if it is absent.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;

public final class CoreToastAndDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextViewInfo;

  private CoreToastAndDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TextViewInfo) {
    this.rootView = rootView;
    this.TextViewInfo = TextViewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreToastAndDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreToastAndDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachment waits for the flag below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.core_toast_and_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreToastAndDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    missingId: {
      // The field and the id keep the capitalised name TextViewInfo exactly as the layout's id
      // spells it, so the lookup depends on that spelling.
      id = R.id.TextViewInfo;
      TextView TextViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (TextViewInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, and other root types throw
      // ClassCastException.
      return new CoreToastAndDialogLayoutBinding((LinearLayout) rootView, TextViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
