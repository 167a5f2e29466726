/*
 * Binds a layout that is inflated directly into the caller's parent, so the parent becomes the
 * root returned by getRoot. inflate requires a parent, adds the layout to it and then binds the
 * parent, where three required children are looked up in order. The first one that is missing ends
 * binding with an exception naming it.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveBigGiftBoxWalkinAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout btnEnterLive;

  @NonNull
  public final TextView liveContent;

  @NonNull
  public final SimpleDraweeView liveIcon;

  private LiveBigGiftBoxWalkinAnimLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout btnEnterLive, @NonNull TextView liveContent,
      @NonNull SimpleDraweeView liveIcon) {
    this.rootView = rootView;
    this.btnEnterLive = btnEnterLive;
    this.liveContent = liveContent;
    this.liveIcon = liveIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBigGiftBoxWalkinAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at run time, so this rejects a null parent with the message
    // "parent" before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Must run before bind, which can find the children only once this call has placed them under
    // parent.
    inflater.inflate(R.layout.live_big_gift_box_walkin_anim_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveBigGiftBoxWalkinAnimLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last; it is named in the error when that view is missing.
    int id;
    missingId: {
      id = R.id.btn_enter_live;
      LinearLayout btnEnterLive = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterLive == null) {
        break missingId;
      }

      id = R.id.live_content;
      TextView liveContent = ViewBindings.findChildViewById(rootView, id);
      if (liveContent == null) {
        break missingId;
      }

      id = R.id.live_icon;
      SimpleDraweeView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      // rootView is the parent itself, which may contain views other than these three.
      return new LiveBigGiftBoxWalkinAnimLayoutBinding(rootView, btnEnterLive, liveContent,
          liveIcon);
    }
    // Converts the id recorded before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
