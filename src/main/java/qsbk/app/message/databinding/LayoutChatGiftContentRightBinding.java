/*
 * Holds the right-side gift views, with the same five fields and the same unsuffixed gift_* IDs as
 * the left gift binding but inflated from the right-hand layout. inflate puts that layout's views
 * inside the required parent and passes the parent to bind, so getRoot returns the parent. Because
 * the IDs are shared, bind succeeds on any root whose children carry those five IDs with matching
 * types, whichever layout produced them.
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

public final class LayoutChatGiftContentRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeSizeTextView giftCount;

  @NonNull
  public final View giftDivider;

  @NonNull
  public final SimpleDraweeView giftImage;

  @NonNull
  public final AppCompatTextView giftName;

  @NonNull
  public final AppCompatTextView giftOrigin;

  private LayoutChatGiftContentRightBinding(@NonNull View rootView,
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
  public static LayoutChatGiftContentRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws with the name parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_chat_gift_content_right, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatGiftContentRightBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run count, divider, image, name, origin; the first null breaks out of this
    // labeled block with id still naming that view, and the constructor runs only when all five
    // are found.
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

      return new LayoutChatGiftContentRightBinding(rootView, giftCount, giftDivider, giftImage,
          giftName, giftOrigin);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text, for
    // example the name of R.id.gift_origin if that view was the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
