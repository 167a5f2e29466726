/*
 * Caches the eight views of the view_gift_send_request layout: a ConstraintLayout btn, four
 * TextViews, an ImageView, a SimpleDraweeView and a plain View. inflate adds the layout into a
 * required parent and binds that parent, so getRoot returns the caller's container rather than a
 * view created here. bind checks the eight ids in declaration order. It either returns a binding
 * with every field set or throws for the first id that is missing.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.message.R;

public final class ViewGiftSendRequestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout btn;

  @NonNull
  public final TextView btnDesc;

  @NonNull
  public final TextView btnTitle;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final SimpleDraweeView icon;

  /**
   * Declared as View, so the lookup for this id accepts a view of any class without a cast
   * failure.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final TextView title;

  private ViewGiftSendRequestBinding(@NonNull View rootView, @NonNull ConstraintLayout btn,
      @NonNull TextView btnDesc, @NonNull TextView btnTitle, @NonNull TextView desc,
      @NonNull ImageView icClose, @NonNull SimpleDraweeView icon, @NonNull View placeholder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnDesc = btnDesc;
    this.btnTitle = btnTitle;
    this.desc = desc;
    this.icClose = icClose;
    this.icon = icon;
    this.placeholder = placeholder;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftSendRequestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with message "parent" before inflating, since a null parent
    // would leave nothing to attach the views to or to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_gift_send_request, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGiftSendRequestBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.btn;
      // A view of any class other than ConstraintLayout at this id fails here with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn_desc;
      TextView btnDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnDesc == null) {
        break missingId;
      }

      id = R.id.btn_title;
      TextView btnTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTitle == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.icon;
      SimpleDraweeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewGiftSendRequestBinding(rootView, btn, btnDesc, btnTitle, desc, icClose, icon,
          placeholder, title);
    }
    // Example: a tree that holds the first five views but no icon breaks out with id equal to
    // R.id.icon, and the message names that resource; placeholder and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
