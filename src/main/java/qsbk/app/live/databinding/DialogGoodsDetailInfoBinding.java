/*
 * Wraps the dialog_goods_detail_info layout, whose root is a LinearLayout rather than a
 * FrameLayout. It exposes six children: a FrameLayout container, a Fresco cover image, three plain
 * TextViews and a BloggerSansBoldItalicTextView. bind resolves the children one by one in a fixed
 * order. It stops at the first one it cannot find and throws with that view's resource name. Both
 * inflate overloads build the tree and then call bind, so every binding holds all six views.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

/**
 * getRoot returns LinearLayout here, so callers get the layout's root type without casting.
 */
public final class DialogGoodsDetailInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BloggerSansBoldItalicTextView tvPrice;

  @NonNull
  public final TextView tvPriceDesc;

  private DialogGoodsDetailInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout infoContainer, @NonNull SimpleDraweeView ivCover, @NonNull TextView tvBuy,
      @NonNull TextView tvName, @NonNull BloggerSansBoldItalicTextView tvPrice,
      @NonNull TextView tvPriceDesc) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.ivCover = ivCover;
    this.tvBuy = tvBuy;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceDesc = tvPriceDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsDetailInfoBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups share one error exit. For example, if the first three succeed and tv_name is
    // absent, id is R.id.tv_name at the break.
    missingId: {
      id = R.id.info_container;
      FrameLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this ID of another class throws ClassCastException rather than returning null.
      id = R.id.tv_price;
      BloggerSansBoldItalicTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_desc;
      TextView tvPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDesc == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which fails if a view of another type is passed to bind.
      return new DialogGoodsDetailInfoBinding((LinearLayout) rootView, infoContainer, ivCover,
          tvBuy, tvName, tvPrice, tvPriceDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGoodsDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoodsDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching, if asked, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_goods_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
