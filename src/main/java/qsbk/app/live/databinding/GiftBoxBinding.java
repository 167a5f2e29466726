/*
 * Binds the gift box layout by inflating it straight into a caller-supplied parent and then
 * treating that parent as the root. The four required children are then searched for under it.
 * Unlike the other bindings, there is no detached inflate and no cast of the root: any View can be
 * the root passed to bind. A missing child ends in a NullPointerException naming its resource.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import qsbk.app.core.widget.DotView;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;

/**
 * getRoot returns the parent passed to inflate, not a view created from the layout. Removing
 * getRoot() would therefore remove the container.
 */
public final class GiftBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DotView dotGifts;

  @NonNull
  public final EmptyPlaceholderView giftBoxEmpty;

  @NonNull
  public final RecyclerView giftRecycler;

  @NonNull
  public final LinearLayout llGifts;

  private GiftBoxBinding(@NonNull View rootView, @NonNull DotView dotGifts,
      @NonNull EmptyPlaceholderView giftBoxEmpty, @NonNull RecyclerView giftRecycler,
      @NonNull LinearLayout llGifts) {
    this.rootView = rootView;
    this.dotGifts = dotGifts;
    this.giftBoxEmpty = giftBoxEmpty;
    this.giftRecycler = giftRecycler;
    this.llGifts = llGifts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches, and parent is required. A null parent fails at requireNonNull with the
   * message "parent" before any inflation happens.
   */
  @NonNull
  public static GiftBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Calling the two-argument inflate with a non-null root adds the layout's views into parent.
    // bind below then searches parent, not the returned view.
    inflater.inflate(R.layout.gift_box, parent);
    return bind(parent);
  }

  /**
   * Accepts any View as the root, so no ClassCastException is possible. The check order dot_gifts,
   * gift_box_empty, gift_recycler, ll_gifts decides which id is reported when several are absent.
   */
  @NonNull
  public static GiftBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dot_gifts;
      DotView dotGifts = ViewBindings.findChildViewById(rootView, id);
      if (dotGifts == null) {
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

      return new GiftBoxBinding(rootView, dotGifts, giftBoxEmpty, giftRecycler, llGifts);
    }
    // id still holds the view whose lookup failed, and it is turned into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
