/*
 * Wraps an inflated layout whose root is a LinearLayout holding one UserCardView, so callers reach
 * that view through a typed field instead of a lookup. Both inflate overloads build the view tree
 * and pass it to bind, which finds the child and builds the binding. bind can also be called alone
 * on a tree inflated elsewhere.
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
import qsbk.app.message.widget.UserCardView;

public final class ChatUserCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserCardView userCardContainer;

  private ChatUserCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull UserCardView userCardContainer) {
    this.rootView = rootView;
    this.userCardContainer = userCardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUserCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree, so a non-null parent only supplies
    // layout parameters. Attaching is done below only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.chat_user_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUserCardLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      // Only the root's children are searched, so the root's own ID is never matched here.
      UserCardView userCardContainer = ViewBindings.findChildViewById(rootView, R.id.user_card_container);
      if (userCardContainer == null) {
        id = R.id.user_card_container;
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ChatUserCardLayoutBinding((LinearLayout) rootView, userCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
