/*
 * Binds the item_family_member layout to a FrameLayout root and seven typed children, using the
 * same ids, field names and types as ItemFamilyHeadBinding but a different layout resource. bind
 * looks the children up in a fixed order and builds the binding only when every one is present;
 * otherwise it throws with the name of the first missing id. Both inflate overloads inflate first
 * and then delegate to bind, so a layout mismatch surfaces at inflation time.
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

public final class ItemFamilyMemberBinding implements ViewBinding {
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
   * Reached only from bind, which ensures each argument is non-null and the root is a FrameLayout.
   */
  private ItemFamilyMemberBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatar,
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
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so inflate returns the layout root
    // rather than the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.item_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every failed lookup breaks here with id already updated, so the thrown message points to
    // that view. If live_gift_user is missing, the avatar, iv_living and iv_more checks have
    // passed and the error names live_gift_user.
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

      // The cast to FrameLayout throws ClassCastException if the layout's root is some other view
      // type.
      return new ItemFamilyMemberBinding((FrameLayout) rootView, avatar, ivLiving, ivMore,
          liveGiftUser, tvContribute, tvUserLv, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
