/*
 * Binds the week-star layout's views under a caller-supplied parent. inflate adds the layout's
 * content straight into that parent, and bind then finds the four typed children beneath it. The
 * root held by the binding is the parent itself, not a view from the layout, so getRoot returns
 * whatever container was passed in.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.live.R;

public final class LiveWeekStarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView ivGiftZhouxing;

  @NonNull
  public final ImageView ivZhouxing;

  @NonNull
  public final LinearLayout llGiftZhouxing;

  @NonNull
  public final BloggerSansBoldItalicTextView tvGiftZhouxing;

  private LiveWeekStarViewBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView ivGiftZhouxing, @NonNull ImageView ivZhouxing,
      @NonNull LinearLayout llGiftZhouxing,
      @NonNull BloggerSansBoldItalicTextView tvGiftZhouxing) {
    this.rootView = rootView;
    this.ivGiftZhouxing = ivGiftZhouxing;
    this.ivZhouxing = ivZhouxing;
    this.llGiftZhouxing = llGiftZhouxing;
    this.tvGiftZhouxing = tvGiftZhouxing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveWeekStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Here parent is required, because the layout is inflated into it and it becomes the binding
    // root.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent at once.
    inflater.inflate(R.layout.live_week_star_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveWeekStarViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Children are searched below rootView in the order iv_gift_zhouxing, iv_zhouxing,
    // ll_gift_zhouxing, tv_gift_zhouxing. If only tv_gift_zhouxing is absent, the first three
    // lookups succeed and the exception names tv_gift_zhouxing.
    missingId: {
      id = R.id.iv_gift_zhouxing;
      SimpleDraweeView ivGiftZhouxing = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftZhouxing == null) {
        break missingId;
      }

      id = R.id.iv_zhouxing;
      ImageView ivZhouxing = ViewBindings.findChildViewById(rootView, id);
      if (ivZhouxing == null) {
        break missingId;
      }

      id = R.id.ll_gift_zhouxing;
      LinearLayout llGiftZhouxing = ViewBindings.findChildViewById(rootView, id);
      if (llGiftZhouxing == null) {
        break missingId;
      }

      id = R.id.tv_gift_zhouxing;
      BloggerSansBoldItalicTextView tvGiftZhouxing = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftZhouxing == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any View, including the parent passed in by
      // inflate.
      return new LiveWeekStarViewBinding(rootView, ivGiftZhouxing, ivZhouxing, llGiftZhouxing,
          tvGiftZhouxing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
