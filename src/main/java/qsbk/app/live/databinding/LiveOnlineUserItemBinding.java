/*
 * Binds the live_online_user_item layout, a FrameLayout root with three Fresco SimpleDraweeViews
 * and one TextView, to final fields. inflate builds the view tree and passes it to bind. bind can
 * also be called directly on a view that is already inflated, and it checks that all four ids are
 * present before constructing the binding.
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

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveOnlineUserItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivAvatarFrame;

  @NonNull
  public final SimpleDraweeView ivRank;

  @NonNull
  public final TextView tvRichAmount;

  private LiveOnlineUserItemBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView ivAvatar, @NonNull SimpleDraweeView ivAvatarFrame,
      @NonNull SimpleDraweeView ivRank, @NonNull TextView tvRichAmount) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivAvatarFrame = ivAvatarFrame;
    this.ivRank = ivRank;
    this.tvRichAmount = tvRichAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root keeps no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than through the inflater, so bind always
    // receives the item's own root; passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.live_online_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveOnlineUserItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // id is reassigned before each lookup, so a break leaves it on the first child not found among
    // iv_avatar, iv_avatar_frame, iv_rank and tv_rich_amount.
    missingId: {
      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_frame;
      SimpleDraweeView ivAvatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarFrame == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      SimpleDraweeView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.tv_rich_amount;
      TextView tvRichAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRichAmount == null) {
        break missingId;
      }

      // Casting rootView requires the item's root to be a FrameLayout, or a ClassCastException is
      // thrown here.
      return new LiveOnlineUserItemBinding((FrameLayout) rootView, ivAvatar, ivAvatarFrame, ivRank,
          tvRichAmount);
    }
    // getResourceName gives the full package:type/entry name for the message; if the id is not a
    // known resource it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
