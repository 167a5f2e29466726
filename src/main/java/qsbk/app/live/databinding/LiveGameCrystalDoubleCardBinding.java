/*
 * Binds the crystal double-card layout to typed fields: a ConstraintLayout root holding card,
 * title, star, spacer and tips views. Callers either inflate the layout with one of the inflate
 * overloads or pass an already inflated view to bind. Both routes end in bind, which finds every
 * child by id and hands them to the private constructor. A binding is only produced when all
 * eleven child lookups succeed; otherwise bind throws, so a caller never receives a partly filled
 * instance.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveGameCrystalDoubleCardBinding implements ViewBinding {
  /**
   * Holds the same object as containerDoubleCard, because bind casts the one root view into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No id lookup backs this field: bind takes it directly from the root view.
   */
  @NonNull
  public final ConstraintLayout containerDoubleCard;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final Space spaceBr;

  @NonNull
  public final Space spaceTl;

  @NonNull
  public final TextView tvTips;

  private LiveGameCrystalDoubleCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerDoubleCard, @NonNull ImageView ivBg,
      @NonNull ImageView ivCard, @NonNull ImageView ivStar1, @NonNull ImageView ivStar2,
      @NonNull ImageView ivStar3, @NonNull ImageView ivStar4, @NonNull ImageView ivStar5,
      @NonNull ImageView ivTitle, @NonNull Space spaceBr, @NonNull Space spaceTl,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.containerDoubleCard = containerDoubleCard;
    this.ivBg = ivBg;
    this.ivCard = ivCard;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.ivTitle = ivTitle;
    this.spaceBr = spaceBr;
    this.spaceTl = spaceTl;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalDoubleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalDoubleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attachment is left to the addView
    // below. Passing true with a null parent therefore fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.live_game_crystal_double_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalDoubleCardBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    ConstraintLayout containerDoubleCard = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup, so on a break it names the view just searched for. Lookups run
    // in the order below: if both iv_card and tv_tips are absent, the message names iv_card.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_star_1;
      ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.iv_star_2;
      ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.iv_star_3;
      ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.iv_star_4;
      ImageView ivStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.iv_star_5;
      ImageView ivStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.space_br;
      Space spaceBr = ViewBindings.findChildViewById(rootView, id);
      if (spaceBr == null) {
        break missingId;
      }

      id = R.id.space_tl;
      Space spaceTl = ViewBindings.findChildViewById(rootView, id);
      if (spaceTl == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views.
      return new LiveGameCrystalDoubleCardBinding((ConstraintLayout) rootView,
          containerDoubleCard, ivBg, ivCard, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, ivTitle,
          spaceBr, spaceTl, tvTips);
    }
    // Turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
