/*
 * Binds the views of the new-message tab layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the resulting root to
 * bind. bind finds each required child by ID and calls the private constructor only after all of
 * them are found, and it also works on a view inflated elsewhere. The instance keeps only final
 * references, so once built it cannot point at other views. A layout lacking any required child
 * fails at bind time with the missing resource name, not later with a null field.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.message.R;
import qsbk.app.message.widget.IMContactView;

public final class FragmentNewMessageTabBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IMContactView imContactView;

  @NonNull
  public final TextView imState;

  @NonNull
  public final ImageView ivMessageActiveType;

  @NonNull
  public final ImageView ivMessageHaveRead;

  @NonNull
  public final ImageButton ivUp;

  @NonNull
  public final ImageView newMsgTabFragNotificationClose;

  @NonNull
  public final ConstraintLayout newMsgTabFragNotificationContainer;

  @NonNull
  public final TextView newMsgTabFragNotificationContent;

  @NonNull
  public final TextView newMsgTabFragNotificationOpen;

  @NonNull
  public final TextView newMsgTabFragNotificationTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it stores the
   * references and does no checking of its own.
   */
  private FragmentNewMessageTabBinding(@NonNull LinearLayout rootView,
      @NonNull IMContactView imContactView, @NonNull TextView imState,
      @NonNull ImageView ivMessageActiveType, @NonNull ImageView ivMessageHaveRead,
      @NonNull ImageButton ivUp, @NonNull ImageView newMsgTabFragNotificationClose,
      @NonNull ConstraintLayout newMsgTabFragNotificationContainer,
      @NonNull TextView newMsgTabFragNotificationContent,
      @NonNull TextView newMsgTabFragNotificationOpen,
      @NonNull TextView newMsgTabFragNotificationTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imContactView = imContactView;
    this.imState = imState;
    this.ivMessageActiveType = ivMessageActiveType;
    this.ivMessageHaveRead = ivMessageHaveRead;
    this.ivUp = ivUp;
    this.newMsgTabFragNotificationClose = newMsgTabFragNotificationClose;
    this.newMsgTabFragNotificationContainer = newMsgTabFragNotificationContainer;
    this.newMsgTabFragNotificationContent = newMsgTabFragNotificationContent;
    this.newMsgTabFragNotificationOpen = newMsgTabFragNotificationOpen;
    this.newMsgTabFragNotificationTitle = newMsgTabFragNotificationTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attaching, so the root's layout
   * attributes have no parent to produce layout params from.
   */
  @NonNull
  public static FragmentNewMessageTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMessageTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually below still lets the inflater build layout
    // params from parent, while attachment stays under the caller's flag.
    View root = inflater.inflate(R.layout.fragment_new_message_tab, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMessageTabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id to the ID being searched before testing the result, so a break leaves
    // this labeled block with id naming the first missing view in this order; only a full pass
    // reaches the return.
    missingId: {
      id = R.id.im_contact_view;
      IMContactView imContactView = ViewBindings.findChildViewById(rootView, id);
      if (imContactView == null) {
        break missingId;
      }

      id = R.id.im_state;
      TextView imState = ViewBindings.findChildViewById(rootView, id);
      if (imState == null) {
        break missingId;
      }

      id = R.id.iv_message_active_type;
      ImageView ivMessageActiveType = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageActiveType == null) {
        break missingId;
      }

      id = R.id.iv_message_have_read;
      ImageView ivMessageHaveRead = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageHaveRead == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageButton ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.new_msg_tab_frag_notification_close;
      ImageView newMsgTabFragNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTabFragNotificationClose == null) {
        break missingId;
      }

      id = R.id.new_msg_tab_frag_notification_container;
      ConstraintLayout newMsgTabFragNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTabFragNotificationContainer == null) {
        break missingId;
      }

      id = R.id.new_msg_tab_frag_notification_content;
      TextView newMsgTabFragNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTabFragNotificationContent == null) {
        break missingId;
      }

      id = R.id.new_msg_tab_frag_notification_open;
      TextView newMsgTabFragNotificationOpen = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTabFragNotificationOpen == null) {
        break missingId;
      }

      id = R.id.new_msg_tab_frag_notification_title;
      TextView newMsgTabFragNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTabFragNotificationTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a view whose top element is not a
      // LinearLayout, even if every child was found.
      return new FragmentNewMessageTabBinding((LinearLayout) rootView, imContactView, imState,
          ivMessageActiveType, ivMessageHaveRead, ivUp, newMsgTabFragNotificationClose,
          newMsgTabFragNotificationContainer, newMsgTabFragNotificationContent,
          newMsgTabFragNotificationOpen, newMsgTabFragNotificationTitle, tvTitle);
    }
    // Reached only through a break; for example, if im_contact_view is found but im_state is not,
    // id still holds R.id.im_state and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
