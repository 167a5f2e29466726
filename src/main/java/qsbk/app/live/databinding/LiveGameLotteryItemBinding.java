/*
 * Binds a lottery card item whose ShadowContainer root holds three drawee images and two text
 * views. The images are the card background, the card image and the lottery background; the text
 * views are the card name and description. The inflate overloads create the layout unattached,
 * optionally add it to a parent, and call bind, which resolves the five children by id in a fixed
 * order. The container field is not looked up: it is the root itself, so lotteryContainer and
 * getRoot refer to the same object.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.live.R;

public final class LiveGameLotteryItemBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final SimpleDraweeView ivCardBg;

  @NonNull
  public final SimpleDraweeView ivCardImage;

  @NonNull
  public final SimpleDraweeView lotteryBg;

  @NonNull
  public final ShadowContainer lotteryContainer;

  @NonNull
  public final TextView tvCardDesc;

  @NonNull
  public final TextView tvCardName;

  private LiveGameLotteryItemBinding(@NonNull ShadowContainer rootView,
      @NonNull SimpleDraweeView ivCardBg, @NonNull SimpleDraweeView ivCardImage,
      @NonNull SimpleDraweeView lotteryBg, @NonNull ShadowContainer lotteryContainer,
      @NonNull TextView tvCardDesc, @NonNull TextView tvCardName) {
    this.rootView = rootView;
    this.ivCardBg = ivCardBg;
    this.ivCardImage = ivCardImage;
    this.lotteryBg = lotteryBg;
    this.lotteryContainer = lotteryContainer;
    this.tvCardDesc = tvCardDesc;
    this.tvCardName = tvCardName;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameLotteryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameLotteryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the inflater returns the new root instead of the parent.
    View root = inflater.inflate(R.layout.live_game_lottery_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameLotteryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_card_bg;
      SimpleDraweeView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_card_image;
      SimpleDraweeView ivCardImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCardImage == null) {
        break missingId;
      }

      id = R.id.lottery_bg;
      SimpleDraweeView lotteryBg = ViewBindings.findChildViewById(rootView, id);
      if (lotteryBg == null) {
        break missingId;
      }

      // No lookup is done because the container is the root element itself; the cast cannot yield
      // null, so this step never breaks out of the block.
      ShadowContainer lotteryContainer = (ShadowContainer) rootView;

      id = R.id.tv_card_desc;
      TextView tvCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDesc == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as lotteryContainer, so anything done to the
      // view through either field affects both.
      return new LiveGameLotteryItemBinding((ShadowContainer) rootView, ivCardBg, ivCardImage,
          lotteryBg, lotteryContainer, tvCardDesc, tvCardName);
    }
    // id holds whichever of the five lookups failed. For example, if only the name text is
    // missing, every earlier lookup has succeeded and the message carries the tv_card_name
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
