/*
 * Binds a gift-box layout into a caller-supplied parent and exposes nine children, including a
 * RecyclerView, an empty placeholder, an experience progress view and level text views. Unlike the
 * other bindings, inflate adds the layout's views straight into the parent and then binds the
 * parent itself. That makes the parent the root, so bind is given a plain View and performs no
 * cast. bind finds each child by ID in field order and throws on the first miss, so a returned
 * binding never holds a null child.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;
import qsbk.app.live.widget.ExpProgressView;

public final class ImGiftBoxBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the views were inflated into, not a
   * view the layout creates itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView bgGiftBox;

  @NonNull
  public final DotView dotGifts;

  @NonNull
  public final ExpProgressView expUserExp;

  @NonNull
  public final EmptyPlaceholderView giftBoxEmpty;

  @NonNull
  public final RecyclerView giftRecycler;

  @NonNull
  public final LinearLayout llGifts;

  @NonNull
  public final TextView tvExp;

  @NonNull
  public final TextView tvLevelProgress;

  @NonNull
  public final TextView tvUserLv;

  private ImGiftBoxBinding(@NonNull View rootView, @NonNull SimpleDraweeView bgGiftBox,
      @NonNull DotView dotGifts, @NonNull ExpProgressView expUserExp,
      @NonNull EmptyPlaceholderView giftBoxEmpty, @NonNull RecyclerView giftRecycler,
      @NonNull LinearLayout llGifts, @NonNull TextView tvExp, @NonNull TextView tvLevelProgress,
      @NonNull TextView tvUserLv) {
    this.rootView = rootView;
    this.bgGiftBox = bgGiftBox;
    this.dotGifts = dotGifts;
    this.expUserExp = expUserExp;
    this.giftBoxEmpty = giftBoxEmpty;
    this.giftRecycler = giftRecycler;
    this.llGifts = llGifts;
    this.tvExp = tvExp;
    this.tvLevelProgress = tvLevelProgress;
    this.tvUserLv = tvUserLv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload requires a parent, because the layout's views must be added to an
   * existing view group.
   */
  @NonNull
  public static ImGiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, so the layout's views end up under
    // parent.
    inflater.inflate(R.layout.im_gift_box, parent);
    // Binds the parent rather than the return value of inflate, so every lookup searches below the
    // parent the views were added to.
    return bind(parent);
  }

  @NonNull
  public static ImGiftBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and each sets id first; a miss at any step jumps past the
      // constructor with that ID intact.
      id = R.id.bg_gift_box;
      SimpleDraweeView bgGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (bgGiftBox == null) {
        break missingId;
      }

      id = R.id.dot_gifts;
      DotView dotGifts = ViewBindings.findChildViewById(rootView, id);
      if (dotGifts == null) {
        break missingId;
      }

      id = R.id.exp_user_exp;
      ExpProgressView expUserExp = ViewBindings.findChildViewById(rootView, id);
      if (expUserExp == null) {
        break missingId;
      }

      id = R.id.gift_box_empty;
      EmptyPlaceholderView giftBoxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxEmpty == null) {
        break missingId;
      }

      id = R.id.gift_recycler;
      RecyclerView giftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftRecycler == null) {
        break missingId;
      }

      id = R.id.ll_gifts;
      LinearLayout llGifts = ViewBindings.findChildViewById(rootView, id);
      if (llGifts == null) {
        break missingId;
      }

      id = R.id.tv_exp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.id.tv_level_progress;
      TextView tvLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelProgress == null) {
        break missingId;
      }

      id = R.id.tv_user_lv;
      TextView tvUserLv = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLv == null) {
        break missingId;
      }

      // rootView is passed uncast, so any view that contains the nine children can be bound.
      return new ImGiftBoxBinding(rootView, bgGiftBox, dotGifts, expUserExp, giftBoxEmpty,
          giftRecycler, llGifts, tvExp, tvLevelProgress, tvUserLv);
    }
    // Converts the failed ID to its resource name for the message; this runs only after a break
    // from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
