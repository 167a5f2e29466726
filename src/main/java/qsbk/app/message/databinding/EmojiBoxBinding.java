/*
 * Binds the emoji panel layout: a LinearLayout root containing a DotView and a RecyclerView.
 * inflate creates the tree and bind finds the two children in order, throwing on the first one
 * missing. The root itself is exposed a second time as llEmoji.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.DotView;
import qsbk.app.message.R;

public final class EmojiBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotView dotEmoji;

  @NonNull
  public final RecyclerView emojiRecycler;

  @NonNull
  public final LinearLayout llEmoji;

  private EmojiBoxBinding(@NonNull LinearLayout rootView, @NonNull DotView dotEmoji,
      @NonNull RecyclerView emojiRecycler, @NonNull LinearLayout llEmoji) {
    this.rootView = rootView;
    this.dotEmoji = dotEmoji;
    this.emojiRecycler = emojiRecycler;
    this.llEmoji = llEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching happens below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.emoji_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiBoxBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      // Only two IDs are looked up. The root is not searched for, because findChildViewById only
      // looks among the root's children.
      id = R.id.dot_emoji;
      DotView dotEmoji = ViewBindings.findChildViewById(rootView, id);
      if (dotEmoji == null) {
        break missingId;
      }

      id = R.id.emoji_recycler;
      RecyclerView emojiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecycler == null) {
        break missingId;
      }

      // llEmoji and the root are the same object, so changes made through either field affect one
      // view. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llEmoji = (LinearLayout) rootView;

      return new EmojiBoxBinding((LinearLayout) rootView, dotEmoji, emojiRecycler, llEmoji);
    }
    // Reached only after a break, with id holding dot_emoji or emoji_recycler, whichever was
    // checked first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
