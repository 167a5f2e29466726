/*
 * Binds a layout rooted in a DragFrameLayout to three typed children. Both inflate overloads
 * create the root detached and optionally add it to the parent. bind then looks up each child by
 * id and returns a full binding, or throws when any child is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.DragFrameLayout;

public final class LiveWidgetViewBinding implements ViewBinding {
  @NonNull
  private final DragFrameLayout rootView;

  @NonNull
  public final EditText widgetEditText;

  @NonNull
  public final SimpleDraweeView widgetPic;

  @NonNull
  public final ImageView widgetPicDelete;

  private LiveWidgetViewBinding(@NonNull DragFrameLayout rootView,
      @NonNull EditText widgetEditText, @NonNull SimpleDraweeView widgetPic,
      @NonNull ImageView widgetPicDelete) {
    this.rootView = rootView;
    this.widgetEditText = widgetEditText;
    this.widgetPic = widgetPic;
    this.widgetPicDelete = widgetPicDelete;
  }

  @Override
  @NonNull
  public DragFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveWidgetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveWidgetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the DragFrameLayout itself; parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.live_widget_view, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, and then parent must be non-null or
      // addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveWidgetViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order widget_edit_text, widget_pic, widget_pic_delete. If widget_pic is
    // missing, id still holds R.id.widget_pic when the block breaks, so the message names that
    // view and widget_pic_delete is never checked.
    missingId: {
      id = R.id.widget_edit_text;
      EditText widgetEditText = ViewBindings.findChildViewById(rootView, id);
      if (widgetEditText == null) {
        break missingId;
      }

      id = R.id.widget_pic;
      SimpleDraweeView widgetPic = ViewBindings.findChildViewById(rootView, id);
      if (widgetPic == null) {
        break missingId;
      }

      id = R.id.widget_pic_delete;
      ImageView widgetPicDelete = ViewBindings.findChildViewById(rootView, id);
      if (widgetPicDelete == null) {
        break missingId;
      }

      // The root must be a DragFrameLayout; any other type throws ClassCastException even when all
      // three children exist.
      return new LiveWidgetViewBinding((DragFrameLayout) rootView, widgetEditText, widgetPic,
          widgetPicDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
