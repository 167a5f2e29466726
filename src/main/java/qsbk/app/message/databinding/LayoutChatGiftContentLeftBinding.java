/*
 * Binds the left-side gift message content: the count, divider, image, name and origin views.
 * inflate adds the layout's views into the required parent and binds that parent, which makes it
 * the root. bind uses the plain gift_* IDs with no side suffix, the same IDs the right-side gift
 * binding looks up, so only the layout that inflate loads decides the side.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.textview.RelativeSizeTextView;
import qsbk.app.message.R;

public final class LayoutChatGiftContentLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as RelativeSizeTextView, so the view with ID gift_count must be of that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final RelativeSizeTextView giftCount;

  /**
   * Held as a plain View, so a view of any type that carries the gift_divider ID satisfies the
   * lookup.
   */
  @NonNull
  public final View giftDivider;

  @NonNull
  public final SimpleDraweeView giftImage;

  @NonNull
  public final AppCompatTextView giftName;

  @NonNull
  public final AppCompatTextView giftOrigin;

  private LayoutChatGiftContentLeftBinding(@NonNull View rootView,
      @NonNull RelativeSizeTextView giftCount, @NonNull View giftDivider,
      @NonNull SimpleDraweeView giftImage, @NonNull AppCompatTextView giftName,
      @NonNull AppCompatTextView giftOrigin) {
    this.rootView = rootView;
    this.giftCount = giftCount;
    this.giftDivider = giftDivider;
    this.giftImage = giftImage;
    this.giftName = giftName;
    this.giftOrigin = giftOrigin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatGiftContentLeftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches straight to parent; the returned view is ignored because bind works from parent
    // itself.
    inflater.inflate(R.layout.layout_chat_gift_content_left, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatGiftContentLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_count;
      RelativeSizeTextView giftCount = ViewBindings.findChildViewById(rootView, id);
      if (giftCount == null) {
        break missingId;
      }

      id = R.id.gift_divider;
      View giftDivider = ViewBindings.findChildViewById(rootView, id);
      if (giftDivider == null) {
        break missingId;
      }

      id = R.id.gift_image;
      SimpleDraweeView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.gift_name;
      AppCompatTextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.gift_origin;
      AppCompatTextView giftOrigin = ViewBindings.findChildViewById(rootView, id);
      if (giftOrigin == null) {
        break missingId;
      }

      return new LayoutChatGiftContentLeftBinding(rootView, giftCount, giftDivider, giftImage,
          giftName, giftOrigin);
    }
    // id still holds the ID whose lookup returned null. For example, if gift_count was found but
    // the divider was not, id is R.id.gift_divider, so the message names the first missing view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
