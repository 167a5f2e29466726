/*
 * Binds one row of the best-bet ranking list: a ConstraintLayout with avatar and gift images
 * loaded through Fresco, a flag image, and rank, name and count texts. The three-argument inflate
 * with attachToParent false suits list rows, where the parent gives layout parameters but adding
 * the row is left to the list. bind resolves the six children in a fixed order and throws if any
 * is absent.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGameCrystalBestBetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final SimpleDraweeView ivGift;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  private LiveGameCrystalBestBetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivAvatar, @NonNull ImageView ivFlag,
      @NonNull SimpleDraweeView ivGift, @NonNull TextView tvCount, @NonNull TextView tvName,
      @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivFlag = ivFlag;
    this.ivGift = ivGift;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalBestBetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalBestBetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView runs only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.live_game_crystal_best_bet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalBestBetItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order avatar, flag, gift, count, name, rank, and the first failure stops
    // the rest; for example, with both the name and rank views absent, the message names tv_name.
    missingId: {
      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws a ClassCastException here.
      return new LiveGameCrystalBestBetItemBinding((ConstraintLayout) rootView, ivAvatar, ivFlag,
          ivGift, tvCount, tvName, tvRank);
    }
    // Reached only after a break, with id left at the failed lookup, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
