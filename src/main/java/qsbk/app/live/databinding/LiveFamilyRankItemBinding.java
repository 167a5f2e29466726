/*
 * Binds a ranking row from the live_family_rank_item layout, with thirteen children under a
 * RelativeLayout root. Alongside the avatar, level, username and gift views, it holds a rank
 * number, three ImageViews named ivMe, ivRank and ivRankHead, a rank-change icon with its count
 * text, and a FrameLayout named rankLin. inflate delegates to bind. bind resolves every id in a
 * fixed order and aborts at the first null lookup, reporting that id's resource name. No public
 * field can therefore be null in a returned binding.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class LiveFamilyRankItemBinding implements ViewBinding {
  
  private final RelativeLayout rootView;
  public final SimpleDraweeView avatar;
  /**
   * The field is typed as plain View, so whatever view carries the divider id is accepted.
   */
  public final View divider;
  public final FrameLayout flAvatar;
  public final FamilyLevelView flLevel;
  public final TextView giftNum;
  public final ImageView ivMe;
  public final ImageView ivRank;
  public final ImageView ivRankHead;
  public final TextView liveGiftUsername;
  public final ImageView rankChangeIcon;
  public final TextView rankChangeNum;
  public final FrameLayout rankLin;
  public final TextView rankNum;
  
  /**
   * Parameters follow the same order as bind's lookups. Several of them share a type, so swapping
   * two ImageView or TextView arguments would still compile but bind the wrong views.
   */
  private LiveFamilyRankItemBinding(@NonNull final RelativeLayout rootView,
      @NonNull final SimpleDraweeView avatar, @NonNull final View divider,
      @NonNull final FrameLayout flAvatar, @NonNull final FamilyLevelView flLevel,
      @NonNull final TextView giftNum, @NonNull final ImageView ivMe, @NonNull final ImageView ivRank,
      @NonNull final ImageView ivRankHead, @NonNull final TextView liveGiftUsername,
      @NonNull final ImageView rankChangeIcon, @NonNull final TextView rankChangeNum,
      @NonNull final FrameLayout rankLin, @NonNull final TextView rankNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.divider = divider;
    this.flAvatar = flAvatar;
    this.flLevel = flLevel;
    this.giftNum = giftNum;
    this.ivMe = ivMe;
    this.ivRank = ivRank;
    this.ivRankHead = ivRankHead;
    this.liveGiftUsername = liveGiftUsername;
    this.rankChangeIcon = rankChangeIcon;
    this.rankChangeNum = rankChangeNum;
    this.rankLin = rankLin;
    this.rankNum = rankNum;
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LiveFamilyRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LiveFamilyRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.live_family_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LiveFamilyRankItemBinding bind(@NonNull View rootView) {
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

      // The three ImageView lookups that start here share a type, so only the id decides which
      // field receives which view.
      id = R.id.iv_me;
      ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
      if (ivMe == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_rank_head;
      ImageView ivRankHead = ViewBindings.findChildViewById(rootView, id);
      if (ivRankHead == null) {
        break missingId;
      }

      id = R.id.live_gift_username;
      TextView liveGiftUsername = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftUsername == null) {
        break missingId;
      }

      id = R.id.rank_change_icon;
      ImageView rankChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankChangeIcon == null) {
        break missingId;
      }

      id = R.id.rank_change_num;
      TextView rankChangeNum = ViewBindings.findChildViewById(rootView, id);
      if (rankChangeNum == null) {
        break missingId;
      }

      id = R.id.rank_lin;
      FrameLayout rankLin = ViewBindings.findChildViewById(rootView, id);
      if (rankLin == null) {
        break missingId;
      }

      id = R.id.rank_num;
      TextView rankNum = ViewBindings.findChildViewById(rootView, id);
      if (rankNum == null) {
        break missingId;
      }

      // Constructed only after all thirteen ids resolve. A root that is not a RelativeLayout still
      // fails at this cast.
      return new LiveFamilyRankItemBinding((RelativeLayout) rootView, avatar, divider, flAvatar,
          flLevel, giftNum, ivMe, ivRank, ivRankHead, liveGiftUsername, rankChangeIcon,
          rankChangeNum, rankLin, rankNum);
    }
    // If both iv_rank and rank_num are absent, only iv_rank is reported, because its check runs
    // first and exits the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
