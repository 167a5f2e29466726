/*
 * Binds the "more" chat label layout, which consists of a single TextView that serves both as root
 * and as tvChatLabel. Both inflate overloads inflate it unattached, optionally add it to the
 * parent, and pass it to bind, which only casts.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.live.R;

public final class LiveChatLabelItemMoreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatLabel;

  private LiveChatLabelItemMoreBinding(@NonNull TextView rootView, @NonNull TextView tvChatLabel) {
    this.rootView = rootView;
    this.tvChatLabel = tvChatLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatLabelItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatLabelItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_label_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatLabelItemMoreBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException, since no child lookup is
    // made.
    TextView tvChatLabel = (TextView) rootView;

    return new LiveChatLabelItemMoreBinding((TextView) rootView, tvChatLabel);
  }
}
