/*
 * Binds the item_family_head layout, whose root is a FrameLayout, to seven typed child views: two
 * SimpleDraweeViews, an ImageView, a LinearLayout and three TextViews. Inflation always goes
 * through bind. bind checks the children one at a time and either returns a fully filled binding
 * or throws a NullPointerException naming the first id it could not find. Callers then read the
 * public fields and use getRoot to place the row.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class ItemFamilyHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView ivLiving;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout liveGiftUser;

  @NonNull
  public final TextView tvContribute;

  @NonNull
  public final TextView tvUserLv;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so every instance comes from bind after all seven views were found non-null.
   */
  private ItemFamilyHeadBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatar,
     @NonNull SimpleDraweeView ivLiving, @NonNull ImageView ivMore,
      @NonNull LinearLayout liveGiftUser, @NonNull TextView tvContribute,
      @NonNull TextView tvUserLv, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivLiving = ivLiving;
    this.ivMore = ivMore;
    this.liveGiftUser = liveGiftUser;
    this.tvContribute = tvContribute;
    this.tvUserLv = tvUserLv;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to build layout params from,
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_head, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyHeadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Breaking out of this block skips the return and falls through to the throw below, with id
    // still set to the view that was not found. For example, a missing iv_more leaves id equal to
    // R.id.iv_more, and the four later lookups never run.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_living;
      SimpleDraweeView ivLiving = ViewBindings.findChildViewById(rootView, id);
      if (ivLiving == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.live_gift_user;
      LinearLayout liveGiftUser = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftUser == null) {
        break missingId;
      }

      id = R.id.tv_contribute;
      TextView tvContribute = ViewBindings.findChildViewById(rootView, id);
      if (tvContribute == null) {
        break missingId;
      }

      id = R.id.tv_user_lv;
      TextView tvUserLv = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLv == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ItemFamilyHeadBinding((FrameLayout) rootView, avatar, ivLiving, ivMore,
          liveGiftUser, tvContribute, tvUserLv, tvUsername);
    }
    // getResourceName gives the package:type/entry form, so the message names the id as it is
    // declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
