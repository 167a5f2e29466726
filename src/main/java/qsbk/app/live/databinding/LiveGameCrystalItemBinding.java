/*
 * Binds one crystal item cell: a FrameLayout root with an animation view, a gift image and two bet
 * texts. inflate inflates the layout and hands the root to bind. bind looks up the children by id
 * in a fixed order and builds the binding only when all four lookups succeed. The root itself is
 * reused as containerContent instead of being found by id. Any missing child makes bind throw a
 * NullPointerException naming the first id not found.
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
import qsbk.app.live.widget.vap.SimpleVapAnimView;

public final class LiveGameCrystalItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleVapAnimView animView;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final SimpleDraweeView ivGift;

  @NonNull
  public final TextView tvBet;

  @NonNull
  public final TextView tvMyBet;

  private LiveGameCrystalItemBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleVapAnimView animView, @NonNull FrameLayout containerContent,
      @NonNull SimpleDraweeView ivGift, @NonNull TextView tvBet, @NonNull TextView tvMyBet) {
    this.rootView = rootView;
    this.animView = animView;
    this.containerContent = containerContent;
    this.ivGift = ivGift;
    this.tvBet = tvBet;
    this.tvMyBet = tvMyBet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated cell has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, so a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.live_game_crystal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // anim_view is checked first: if it and tv_bet are both missing, anim_view is the one
      // reported.
      id = R.id.anim_view;
      SimpleVapAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      // containerContent is the root itself, so this step sets no id and a later failure still
      // reports the view actually missing. A root that is not a FrameLayout fails here with a
      // ClassCastException, after anim_view was already found.
      FrameLayout containerContent = (FrameLayout) rootView;

      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_bet;
      TextView tvBet = ViewBindings.findChildViewById(rootView, id);
      if (tvBet == null) {
        break missingId;
      }

      id = R.id.tv_my_bet;
      TextView tvMyBet = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBet == null) {
        break missingId;
      }

      // Reached only when the animation view, gift image and both bet texts were all found.
      return new LiveGameCrystalItemBinding((FrameLayout) rootView, animView, containerContent,
          ivGift, tvBet, tvMyBet);
    }
    // Maps the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
