/*
 * Wraps the chat_content_send_fail ImageView and the loading_view ProgressBar of the
 * message_states_layout layout. inflate adds the layout into a required parent and binds that
 * parent, so the binding's root is the parent. bind accepts any view tree that contains both ids
 * and throws otherwise.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.message.R;

public final class MessageStatesLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chatContentSendFail;

  @NonNull
  public final ProgressBar loadingView;

  private MessageStatesLayoutBinding(@NonNull View rootView,
      @NonNull ImageView chatContentSendFail, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.chatContentSendFail = chatContentSendFail;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageStatesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_states_layout, parent);
    // The parent is bound because, with a non-null parent, inflate attaches the layout to it, so
    // the lookups must run against the parent's tree.
    return bind(parent);
  }

  @NonNull
  public static MessageStatesLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.chat_content_send_fail;
      ImageView chatContentSendFail = ViewBindings.findChildViewById(rootView, id);
      if (chatContentSendFail == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so every field of the returned binding is
      // non-null.
      return new MessageStatesLayoutBinding(rootView, chatContentSendFail, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
