/*
 * Binds a chat label item whose whole layout is one TextView, exposed both as the root and as
 * tvChatLabel. inflate builds it with the parent's layout params, optionally attaches it, and
 * hands it to bind.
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

public final class LiveChatLabelItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatLabel;

  private LiveChatLabelItemBinding(@NonNull TextView rootView, @NonNull TextView tvChatLabel) {
    this.rootView = rootView;
    this.tvChatLabel = tvChatLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.live_chat_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatLabelItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no lookups here, and a root that is not a TextView throws ClassCastException.
    TextView tvChatLabel = (TextView) rootView;

    // Both constructor arguments are the same object.
    return new LiveChatLabelItemBinding((TextView) rootView, tvChatLabel);
  }
}
