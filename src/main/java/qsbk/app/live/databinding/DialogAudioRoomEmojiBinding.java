/*
 * Holds typed references to the root FrameLayout of the dialog_audio_room_emoji layout and to
 * three of its children: a DotView, an EmptyPlaceholderView and a RecyclerView. Callers can
 * inflate the layout with one of the inflate methods, or hand an already inflated root to bind.
 * Both paths end in bind, which looks up each child by ID and builds the holder. Every field is
 * final and set only in the private constructor, so a binding keeps the views found at bind time.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;

public final class DialogAudioRoomEmojiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DotView dotGifts;

  @NonNull
  public final EmptyPlaceholderView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogAudioRoomEmojiBinding(@NonNull FrameLayout rootView, @NonNull DotView dotGifts,
      @NonNull EmptyPlaceholderView emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dotGifts = dotGifts;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRoomEmojiBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path below. id is reassigned
    // before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.dot_gifts;
      DotView dotGifts = ViewBindings.findChildViewById(rootView, id);
      if (dotGifts == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyPlaceholderView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new DialogAudioRoomEmojiBinding((FrameLayout) rootView, dotGifts, emptyView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogAudioRoomEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRoomEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams for the root. Attaching happens
    // below instead, so when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_audio_room_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
