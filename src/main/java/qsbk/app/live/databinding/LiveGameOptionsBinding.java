/*
 * Binds a single game option entry: a LinearLayout root holding a CustomButtonView icon and a text
 * label. inflate builds it detached, optionally adds it to a parent, and passes it to bind. bind
 * resolves the icon, then the label, by id and either returns the holder or throws naming the
 * absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;
import qsbk.app.live.widget.CustomButtonView;

public final class LiveGameOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButtonView menuIcon;

  @NonNull
  public final TextView menuName;

  private LiveGameOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomButtonView menuIcon, @NonNull TextView menuName) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the entry's root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so the entry's own root is returned and can be bound.
    View root = inflater.inflate(R.layout.live_game_options, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.menu_icon;
      // Resolved before the label, so a layout lacking both reports menu_icon.
      CustomButtonView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top-level type fails this cast with a
      // ClassCastException and not with the missing-view error.
      return new LiveGameOptionsBinding((LinearLayout) rootView, menuIcon, menuName);
    }
    // id still holds the lookup that broke out, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
