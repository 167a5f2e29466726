/*
 * Binds the badage TextView, the icon ImageView and the text TextView of the view_im_header_item
 * layout. inflate attaches the layout's views to a required parent and then binds that parent, so
 * a container can inflate this layout into itself and keep the binding. bind works on any tree
 * that holds all three ids.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.message.R;

public final class ViewImHeaderItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private ViewImHeaderItemBinding(@NonNull View rootView, @NonNull TextView badage,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.badage = badage;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_im_header_item, parent);
    // Runs after inflate so the lookups can find the children just added under parent.
    return bind(parent);
  }

  @NonNull
  public static ViewImHeaderItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still holding the missing view's id.
    int id;
    missingId: {
      id = R.id.badage;
      TextView badage = ViewBindings.findChildViewById(rootView, id);
      if (badage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewImHeaderItemBinding(rootView, badage, icon, text);
    }
    // With badage and icon present but text absent, id ends as R.id.text and the thrown message
    // carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
