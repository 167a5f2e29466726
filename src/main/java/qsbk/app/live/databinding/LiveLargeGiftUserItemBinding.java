/*
 * Holds typed references to the views of one list-item layout whose root is a RelativeLayout, so
 * callers can reach its avatar, avatar border, name, username and level views without repeated
 * lookups. Both inflate overloads create the layout and pass its root to bind. bind finds each
 * child by id in a fixed order and then builds the instance. bind can also wrap a root that was
 * inflated elsewhere. Every field is final and set once, so an instance keeps pointing at the view
 * tree it was bound to.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveLargeGiftUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout largeGiftContent;

  @NonNull
  public final SimpleDraweeView liveGiftAvatar;

  @NonNull
  public final SimpleDraweeView liveGiftAvatarBorder;

  @NonNull
  public final TextView liveLargeGiftName;

  @NonNull
  public final TextView liveLargeGiftUsername;

  @NonNull
  public final RelativeLayout liveLargePartWithoutText;

  @NonNull
  public final TextView tvLevel;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private LiveLargeGiftUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout largeGiftContent, @NonNull SimpleDraweeView liveGiftAvatar,
      @NonNull SimpleDraweeView liveGiftAvatarBorder, @NonNull TextView liveLargeGiftName,
      @NonNull TextView liveLargeGiftUsername,
      @NonNull RelativeLayout liveLargePartWithoutText, @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.largeGiftContent = largeGiftContent;
    this.liveGiftAvatar = liveGiftAvatar;
    this.liveGiftAvatarBorder = liveGiftAvatarBorder;
    this.liveLargeGiftName = liveLargeGiftName;
    this.liveLargeGiftUsername = liveLargeGiftUsername;
    this.liveLargePartWithoutText = liveLargePartWithoutText;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLargeGiftUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated detached and gets no layout params from a parent,
    // so whoever later adds it must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLargeGiftUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent type while leaving the attach to the next step. parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.live_large_gift_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLargeGiftUserItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after any break it still holds the id that was not
    // found, and the error below can name it.
    int id;
    missingId: {
      id = R.id.large_gift_content;
      // findChildViewById looks only among the descendants of rootView, never at the root itself.
      // A null result means this id is absent, and a view of another type makes the cast throw a
      // ClassCastException.
      LinearLayout largeGiftContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (largeGiftContent == null) {
        break missingId;
      }

      id = R.id.live_gift_avatar;
      SimpleDraweeView liveGiftAvatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (liveGiftAvatar == null) {
        break missingId;
      }

      id = R.id.live_gift_avatar_border;
      SimpleDraweeView liveGiftAvatarBorder = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (liveGiftAvatarBorder == null) {
        break missingId;
      }

      id = R.id.live_large_gift_name;
      TextView liveLargeGiftName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLargeGiftName == null) {
        break missingId;
      }

      id = R.id.live_large_gift_username;
      TextView liveLargeGiftUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLargeGiftUsername == null) {
        break missingId;
      }

      // The root has no id lookup. It is cast directly, so a root that is not a RelativeLayout
      // fails here with a ClassCastException rather than with the missing-view error.
      RelativeLayout liveLargePartWithoutText = (RelativeLayout) rootView;

      id = R.id.tv_level;
      TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      return new LiveLargeGiftUserItemBinding((RelativeLayout) rootView, largeGiftContent,
          liveGiftAvatar, liveGiftAvatarBorder, liveLargeGiftName, liveLargeGiftUsername,
          liveLargePartWithoutText, tvLevel);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message. Only the first absent view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
