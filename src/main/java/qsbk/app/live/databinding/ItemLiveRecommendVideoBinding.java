/*
 * Binds the item_live_recommend_video layout: a FrameLayout root holding a SimpleDraweeView, a
 * DinTextView and a TextView, each in a final field. The inflate overloads build the tree and pass
 * its root to bind. bind looks the three children up in order and, unless all of them are found,
 * throws naming the first missing id.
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

import qsbk.app.core.widget.DinTextView;
import qsbk.app.live.R;

public final class ItemLiveRecommendVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final DinTextView tvNum;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, after each child has been confirmed non-null.
   */
  private ItemLiveRecommendVideoBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView ivImage, @NonNull DinTextView tvNum,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvNum = tvNum;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRecommendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot false keeps
    // the return value the root itself.
    View root = inflater.inflate(R.layout.item_live_recommend_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRecommendVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A miss at any step leaves the block with id set to that view: a missing tv_num, say, means
    // iv_image was found and tv_username is skipped.
    missingId: {
      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_num;
      // findChildViewById is generic, so if the view with this id is not a DinTextView, this
      // assignment throws ClassCastException rather than returning null.
      DinTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ItemLiveRecommendVideoBinding((FrameLayout) rootView, ivImage, tvNum, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
