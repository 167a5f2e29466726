/*
 * Binds the four gift views of the left-side accost chat content, found by their _left-suffixed
 * IDs. inflate adds the layout's views directly into the supplied parent and binds that parent, so
 * getRoot returns the caller's container rather than a new view. bind checks the description,
 * image, accept status and title in that order and stops at the first one that is absent.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.message.R;

public final class LayoutChatAccostContentLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView giftDescLeft;

  @NonNull
  public final SimpleDraweeView giftImageLeft;

  @NonNull
  public final ImageView giftStatusAcceptLeft;

  @NonNull
  public final AppCompatTextView giftTitleLeft;

  private LayoutChatAccostContentLeftBinding(@NonNull View rootView,
      @NonNull AppCompatTextView giftDescLeft, @NonNull SimpleDraweeView giftImageLeft,
      @NonNull ImageView giftStatusAcceptLeft, @NonNull AppCompatTextView giftTitleLeft) {
    this.rootView = rootView;
    this.giftDescLeft = giftDescLeft;
    this.giftImageLeft = giftImageLeft;
    this.giftStatusAcceptLeft = giftStatusAcceptLeft;
    this.giftTitleLeft = giftTitleLeft;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the inflated views are attached to it and it becomes the root;
   * a null parent fails at once with the name parent.
   */
  @NonNull
  public static LayoutChatAccostContentLeftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so no separate addView is needed and the return
    // value goes unused.
    inflater.inflate(R.layout.layout_chat_accost_content_left, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutChatAccostContentLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_desc_left;
      AppCompatTextView giftDescLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftDescLeft == null) {
        break missingId;
      }

      id = R.id.gift_image_left;
      SimpleDraweeView giftImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftImageLeft == null) {
        break missingId;
      }

      id = R.id.gift_status_accept_left;
      ImageView giftStatusAcceptLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftStatusAcceptLeft == null) {
        break missingId;
      }

      id = R.id.gift_title_left;
      AppCompatTextView giftTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftTitleLeft == null) {
        break missingId;
      }

      return new LayoutChatAccostContentLeftBinding(rootView, giftDescLeft, giftImageLeft,
          giftStatusAcceptLeft, giftTitleLeft);
    }
    // Reached only when a lookup broke out; id still holds that lookup's ID, for example
    // R.id.gift_image_left when the description exists but the image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
