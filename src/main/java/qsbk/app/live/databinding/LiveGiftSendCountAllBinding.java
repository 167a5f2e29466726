/*
 * Binds the two views of the live_gift_send_count_all layout, whose root must be a LinearLayout.
 * Callers either inflate the layout, optionally adding it to a parent, or bind a tree that already
 * exists. bind checks for divider and then tv_content, and throws naming the first ID it cannot
 * find.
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

public final class LiveGiftSendCountAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvContent;

  private LiveGiftSendCountAllBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftSendCountAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller can add getRoot() to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftSendCountAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout parameters here. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_gift_send_count_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftSendCountAllBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported: if both views are absent, only divider is
    // named.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view of the bound tree is not a
      // LinearLayout.
      return new LiveGiftSendCountAllBinding((LinearLayout) rootView, divider, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
