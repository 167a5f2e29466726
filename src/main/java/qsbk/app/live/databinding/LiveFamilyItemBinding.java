/*
 * Binds one row of the live_family_item layout: an avatar image with a FrameLayout, a
 * FamilyLevelView, two text views for a username and a gift count, and a divider, all under a
 * RelativeLayout root. The row may come through inflate, or an existing view may be given to bind.
 * Either way, the six children are looked up by id in a fixed order, and the binding is built only
 * when all of them are found. Because the lookup stops at the first absent view, the exception
 * names only that one, even if several are missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class LiveFamilyItemBinding implements ViewBinding {
  
  private final RelativeLayout rootView;
  public final SimpleDraweeView avatar;
  /**
   * The field is typed as plain View, so any view class carrying the divider id satisfies the
   * lookup.
   */
  public final View divider;
  public final FrameLayout flAvatar;
  public final FamilyLevelView flLevel;
  public final TextView giftNum;
  public final TextView liveGiftUsername;
  
  private LiveFamilyItemBinding(@NonNull final RelativeLayout rootView,
      @NonNull final SimpleDraweeView avatar, @NonNull final View divider,
      @NonNull final FrameLayout flAvatar, @NonNull final FamilyLevelView flLevel,
      @NonNull final TextView giftNum, @NonNull final TextView liveGiftUsername) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.divider = divider;
    this.flAvatar = flAvatar;
    this.flLevel = flLevel;
    this.giftNum = giftNum;
    this.liveGiftUsername = liveGiftUsername;
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFamilyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFamilyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached. addView below attaches it
    // only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.live_family_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFamilyItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      // avatar is checked before fl_avatar, so if both are absent the error names avatar.
      FrameLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.fl_level;
      FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
      if (flLevel == null) {
        break missingId;
      }

      id = R.id.gift_num;
      TextView giftNum = ViewBindings.findChildViewById(rootView, id);
      if (giftNum == null) {
        break missingId;
      }

      id = R.id.live_gift_username;
      TextView liveGiftUsername = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftUsername == null) {
        break missingId;
      }

      // Reached only after all six lookups pass. The RelativeLayout cast is the last point where
      // bind can still fail, with ClassCastException.
      return new LiveFamilyItemBinding((RelativeLayout) rootView, avatar, divider, flAvatar,
          flLevel, giftNum, liveGiftUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
