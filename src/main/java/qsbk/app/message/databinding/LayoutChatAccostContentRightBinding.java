/*
 * Handles the right side the same way the left accost binding handles the left: the same four
 * roles, looked up by _right-suffixed IDs and inflated from the right-hand layout. inflate appends
 * the layout's contents into the given parent and binds that parent, so getRoot hands back the
 * caller's container. bind resolves description, image, accept status and title in that order and
 * throws on the first one missing.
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

public final class LayoutChatAccostContentRightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView giftDescRight;

  @NonNull
  public final SimpleDraweeView giftImageRight;

  @NonNull
  public final ImageView giftStatusAcceptRight;

  @NonNull
  public final AppCompatTextView giftTitleRight;

  private LayoutChatAccostContentRightBinding(@NonNull View rootView,
      @NonNull AppCompatTextView giftDescRight, @NonNull SimpleDraweeView giftImageRight,
      @NonNull ImageView giftStatusAcceptRight, @NonNull AppCompatTextView giftTitleRight) {
    this.rootView = rootView;
    this.giftDescRight = giftDescRight;
    this.giftImageRight = giftImageRight;
    this.giftStatusAcceptRight = giftStatusAcceptRight;
    this.giftTitleRight = giftTitleRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected up front because the views need a container to attach into, and that
   * container is what bind receives.
   */
  @NonNull
  public static LayoutChatAccostContentRightBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_chat_accost_content_right, parent);
    // Binding the parent rather than an inflated root means the lookups search every child of
    // parent, including any views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutChatAccostContentRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_desc_right;
      AppCompatTextView giftDescRight = ViewBindings.findChildViewById(rootView, id);
      if (giftDescRight == null) {
        break missingId;
      }

      id = R.id.gift_image_right;
      SimpleDraweeView giftImageRight = ViewBindings.findChildViewById(rootView, id);
      if (giftImageRight == null) {
        break missingId;
      }

      id = R.id.gift_status_accept_right;
      ImageView giftStatusAcceptRight = ViewBindings.findChildViewById(rootView, id);
      if (giftStatusAcceptRight == null) {
        break missingId;
      }

      id = R.id.gift_title_right;
      AppCompatTextView giftTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (giftTitleRight == null) {
        break missingId;
      }

      return new LayoutChatAccostContentRightBinding(rootView, giftDescRight, giftImageRight,
          giftStatusAcceptRight, giftTitleRight);
    }
    // Only reached after a break; for example, if only gift_title_right is absent, id equals
    // R.id.gift_title_right and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
