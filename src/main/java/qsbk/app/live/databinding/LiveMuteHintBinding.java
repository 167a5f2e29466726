/*
 * Wraps the live_mute_hint layout, whose whole tree is a single TextView. The holder therefore
 * exposes only getRoot and does no child lookups.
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

public final class LiveMuteHintBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LiveMuteHintBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMuteHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMuteHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the TextView itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.live_mute_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMuteHintBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation. A root that is not a
    // TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveMuteHintBinding((TextView) rootView);
  }
}
