/*
 * Gives typed access to the game_kitty_item_result layout: a LinearLayout root holding a Fresco
 * SimpleDraweeView and two TextViews. The inflate overloads build the tree and pass the root to
 * bind. bind resolves the three children by id in a fixed order and returns a filled binding, or
 * throws naming the first absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class GameKittyItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivRewardGiftIcon;

  @NonNull
  public final TextView tvRewardCount;

  @NonNull
  public final TextView tvRewardName;

  private GameKittyItemResultBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivRewardGiftIcon, @NonNull TextView tvRewardCount,
      @NonNull TextView tvRewardName) {
    this.rootView = rootView;
    this.ivRewardGiftIcon = ivRewardGiftIcon;
    this.tvRewardCount = tvRewardCount;
    this.tvRewardName = tvRewardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only provides layout parameters and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyItemResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the view that was
    // not found. For example, if only tv_reward_name is absent, the first two lookups pass and the
    // message names tv_reward_name.
    missingId: {
      id = R.id.iv_reward_gift_icon;
      SimpleDraweeView ivRewardGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardGiftIcon == null) {
        break missingId;
      }

      id = R.id.tv_reward_count;
      TextView tvRewardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardCount == null) {
        break missingId;
      }

      id = R.id.tv_reward_name;
      TextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardName == null) {
        break missingId;
      }

      return new GameKittyItemResultBinding((LinearLayout) rootView, ivRewardGiftIcon,
          tvRewardCount, tvRewardName);
    }
    // Reached only by a break; getResourceName gives the readable resource name used in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
