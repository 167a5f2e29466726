/*
 * Holds typed references to the nine child views of the item_market layout, whose root is a
 * ConstraintLayout, so callers reach them without repeated lookups. Both inflate overloads build
 * the view tree and pass its root to bind, which also serves views inflated elsewhere. bind
 * resolves every child by id before calling the private constructor, so each public field is
 * non-null once an instance exists.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class ItemMarketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backpackValidTime;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final TextView isUsing;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final TextView marketValidTime;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDesc;

  private ItemMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backpackValidTime, @NonNull FrameLayout infoContainer,
      @NonNull TextView isUsing, @NonNull SimpleDraweeView ivCover,
      @NonNull TextView marketValidTime, @NonNull TextView tvBuy, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceDesc) {
    this.rootView = rootView;
    this.backpackValidTime = backpackValidTime;
    this.infoContainer = infoContainer;
    this.isUsing = isUsing;
    this.ivCover = ivCover;
    this.marketValidTime = marketValidTime;
    this.tvBuy = tvBuy;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceDesc = tvPriceDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive LayoutParams from it. Attaching here
    // would make inflate return the parent itself, which bind would then search and cast instead
    // of the item root.
    View root = inflater.inflate(R.layout.item_market, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id before the null check, so breaking out leaves id naming the first
    // missing view in the listed order. If tv_buy were absent, tv_name and the later views are
    // never looked up and the error cites tv_buy.
    missingId: {
      id = R.id.backpack_valid_time;
      TextView backpackValidTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backpackValidTime == null) {
        break missingId;
      }

      id = R.id.info_container;
      FrameLayout infoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.is_using;
      TextView isUsing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (isUsing == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.market_valid_time;
      TextView marketValidTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (marketValidTime == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_desc;
      TextView tvPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDesc == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's top element to
      // be a ConstraintLayout, and otherwise throws ClassCastException.
      return new ItemMarketBinding((ConstraintLayout) rootView, backpackValidTime, infoContainer,
          isUsing, ivCover, marketValidTime, tvBuy, tvName, tvPrice, tvPriceDesc);
    }
    // getResourceName yields the package:id/name form, so the message identifies the exact child
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
