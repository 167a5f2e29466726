/*
 * Wraps an inflated dialog_audio_room_owner_more layout: a FrameLayout root and three TextViews
 * looked up by ID. Both inflate overloads delegate to bind, and bind is the only place a binding
 * is built. The binding either has every view or is never created.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class DialogAudioRoomOwnerMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMoreAdmin;

  @NonNull
  public final TextView tvMoreClose;

  @NonNull
  public final TextView tvMoreEmcee;

  private DialogAudioRoomOwnerMoreBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvMoreAdmin, @NonNull TextView tvMoreClose, @NonNull TextView tvMoreEmcee) {
    this.rootView = rootView;
    this.tvMoreAdmin = tvMoreAdmin;
    this.tvMoreClose = tvMoreClose;
    this.tvMoreEmcee = tvMoreEmcee;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRoomOwnerMoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: admin, close, emcee. The first one that returns null decides
    // which ID the exception reports.
    missingId: {
      id = R.id.tv_more_admin;
      TextView tvMoreAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAdmin == null) {
        break missingId;
      }

      id = R.id.tv_more_close;
      TextView tvMoreClose = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreClose == null) {
        break missingId;
      }

      id = R.id.tv_more_emcee;
      TextView tvMoreEmcee = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreEmcee == null) {
        break missingId;
      }

      // All three lookups succeeded at this point. The cast needs the root to be a FrameLayout.
      return new DialogAudioRoomOwnerMoreBinding((FrameLayout) rootView, tvMoreAdmin, tvMoreClose,
          tvMoreEmcee);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads
    // as a resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogAudioRoomOwnerMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRoomOwnerMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. Adding it by hand keeps bind working on a
    // standalone root in both cases.
    View root = inflater.inflate(R.layout.dialog_audio_room_owner_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
