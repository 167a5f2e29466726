/*
 * Wraps a layout made of one SimpleDraweeView, which serves both as the root and as the widgetPic
 * field. Either inflate overload ends in bind, which null-checks and casts the root, so both
 * fields point to the same view.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.live.R;

public final class LiveWidgetItemBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView widgetPic;

  private LiveWidgetItemBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView widgetPic) {
    this.rootView = rootView;
    this.widgetPic = widgetPic;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the image view itself instead of parent. When attachToParent is
    // true, it is then added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.live_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveWidgetItemBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The cast throws ClassCastException if the root is not a SimpleDraweeView.
    SimpleDraweeView widgetPic = (SimpleDraweeView) rootView;

    return new LiveWidgetItemBinding((SimpleDraweeView) rootView, widgetPic);
  }
}
