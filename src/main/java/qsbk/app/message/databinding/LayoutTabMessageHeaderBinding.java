/*
 * Gives typed access to the two IMHeaderItemView children of the layout_tab_message_header layout,
 * whose root must be a LinearLayout. The one-argument inflate delegates with no parent. The
 * three-argument form creates the root view, optionally attaches it, and passes that root to bind,
 * which looks up im_follow and then im_notify and throws naming the first one missing.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.message.R;
import qsbk.app.message.widget.header.IMHeaderItemView;

public final class LayoutTabMessageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IMHeaderItemView imFollow;

  @NonNull
  public final IMHeaderItemView imNotify;

  private LayoutTabMessageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IMHeaderItemView imFollow, @NonNull IMHeaderItemView imNotify) {
    this.rootView = rootView;
    this.imFollow = imFollow;
    this.imNotify = imNotify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params suited
    // to the parent without attaching it, and returns the new root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.layout_tab_message_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabMessageHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.im_follow;
      IMHeaderItemView imFollow = ViewBindings.findChildViewById(rootView, id);
      if (imFollow == null) {
        break missingId;
      }

      id = R.id.im_notify;
      IMHeaderItemView imNotify = ViewBindings.findChildViewById(rootView, id);
      if (imNotify == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new LayoutTabMessageHeaderBinding((LinearLayout) rootView, imFollow, imNotify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
