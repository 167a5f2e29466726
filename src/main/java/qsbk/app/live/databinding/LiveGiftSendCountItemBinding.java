/*
 * Binds the live_gift_send_count_item layout: a LinearLayout root holding a divider and two text
 * views, tv_content and tv_count. inflate creates the tree, optionally attaches it to a parent,
 * and then passes the root to bind. bind checks the three IDs in a fixed order and throws naming
 * the first one that is missing. When all three are present, it wraps them in an instance whose
 * fields cannot change afterwards.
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

public final class LiveGiftSendCountItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  private LiveGiftSendCountItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView tvContent, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftSendCountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftSendCountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is a separate addView call, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.live_gift_send_count_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftSendCountItemBinding bind(@NonNull View rootView) {
    int id;
    // The IDs are checked as divider, then tv_content, then tv_count. For example, if only
    // tv_count is missing, the first two lookups succeed and the exception names tv_count.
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

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree with a different type of top view
      // throws ClassCastException.
      return new LiveGiftSendCountItemBinding((LinearLayout) rootView, divider, tvContent, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
