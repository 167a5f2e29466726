/*
 * Binds the views of the live_gift_grid_item layout, which is inflated straight into a parent
 * supplied by the caller rather than under a root of its own. Because of this, the parent itself
 * serves as the root. inflate adds the layout's content to the parent, and bind then searches the
 * parent for each of the eleven required views. bind throws on the first ID it cannot find;
 * otherwise it builds the binding with the parent stored as rootView.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGiftGridItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivGiftLock;

  @NonNull
  public final SimpleDraweeView liveCheckbox;

  @NonNull
  public final TextView liveGiftFreeNum;

  @NonNull
  public final SimpleDraweeView liveImage;

  @NonNull
  public final TextView liveName;

  @NonNull
  public final TextView livePrice;

  @NonNull
  public final LinearLayout llFreeNum;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvExpire;

  private LiveGiftGridItemBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull ImageView ivGiftLock, @NonNull SimpleDraweeView liveCheckbox,
      @NonNull TextView liveGiftFreeNum, @NonNull SimpleDraweeView liveImage,
      @NonNull TextView liveName, @NonNull TextView livePrice, @NonNull LinearLayout llFreeNum,
      @NonNull LinearLayout llPrice, @NonNull ProgressBar progressBar, @NonNull TextView tvExpire) {
    this.rootView = rootView;
    this.container = container;
    this.ivGiftLock = ivGiftLock;
    this.liveCheckbox = liveCheckbox;
    this.liveGiftFreeNum = liveGiftFreeNum;
    this.liveImage = liveImage;
    this.liveName = liveName;
    this.livePrice = livePrice;
    this.llFreeNum = llFreeNum;
    this.llPrice = llPrice;
    this.progressBar = progressBar;
    this.tvExpire = tvExpire;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached overload. The layout needs a parent to hold its content, so parent is
   * required.
   */
  @NonNull
  public static LiveGiftGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent. Its return value is
    // ignored because bind works on parent directly.
    inflater.inflate(R.layout.live_gift_grid_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGiftGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search the whole parent. If the parent already holds other views with these IDs, for
    // example an earlier grid item inflated into it, the first match in child order is bound.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_gift_lock;
      ImageView ivGiftLock = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftLock == null) {
        break missingId;
      }

      id = R.id.live_checkbox;
      SimpleDraweeView liveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (liveCheckbox == null) {
        break missingId;
      }

      id = R.id.live_gift_free_num;
      TextView liveGiftFreeNum = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftFreeNum == null) {
        break missingId;
      }

      id = R.id.live_image;
      SimpleDraweeView liveImage = ViewBindings.findChildViewById(rootView, id);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.live_name;
      TextView liveName = ViewBindings.findChildViewById(rootView, id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.live_price;
      TextView livePrice = ViewBindings.findChildViewById(rootView, id);
      if (livePrice == null) {
        break missingId;
      }

      id = R.id.ll_free_num;
      LinearLayout llFreeNum = ViewBindings.findChildViewById(rootView, id);
      if (llFreeNum == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root.
      return new LiveGiftGridItemBinding(rootView, container, ivGiftLock, liveCheckbox,
          liveGiftFreeNum, liveImage, liveName, livePrice, llFreeNum, llPrice, progressBar, tvExpire
          );
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
