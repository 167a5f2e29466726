/*
 * Binds the live_say_hi_dialog layout, whose FrameLayout root holds one SimpleVapAnimView, to a
 * typed object. Both inflate overloads end in bind, which looks the animation view up by ID and
 * throws a NullPointerException naming that ID if it is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;
import qsbk.app.live.widget.vap.SimpleVapAnimView;

public final class LiveSayHiDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only by bind after a successful lookup; a view of another class under anim_view fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public final SimpleVapAnimView animView;

  private LiveSayHiDialogBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleVapAnimView animView) {
    this.rootView = rootView;
    this.animView = animView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSayHiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSayHiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching happens below so that bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.live_say_hi_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSayHiDialogBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.anim_view;
      SimpleVapAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      return new LiveSayHiDialogBinding((FrameLayout) rootView, animView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
