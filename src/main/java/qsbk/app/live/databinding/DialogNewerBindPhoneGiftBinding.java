/*
 * Binds the dialog_newer_bind_phone_gift layout: a FrameLayout root, two TextViews, a Fresco
 * SimpleDraweeView and an ImageView. Each inflate overload inflates the layout and passes the root
 * to bind. bind searches for all four children in a fixed order and either returns a complete
 * binding or throws on the first one it cannot find.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class DialogNewerBindPhoneGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnGet is typed as a TextView, so the btn_get view must be a TextView or a subclass of it for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final TextView btnGet;

  @NonNull
  public final SimpleDraweeView ivGift;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView tvGift;

  private DialogNewerBindPhoneGiftBinding(@NonNull FrameLayout rootView, @NonNull TextView btnGet,
      @NonNull SimpleDraweeView ivGift, @NonNull ImageView ivUp, @NonNull TextView tvGift) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.ivGift = ivGift;
    this.ivUp = ivUp;
    this.tvGift = tvGift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewerBindPhoneGiftBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btn_get, iv_gift, iv_up, tv_gift. If iv_gift and tv_gift are both
    // missing, only iv_gift is reported, because the break happens there first.
    missingId: {
      id = R.id.btn_get;
      TextView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      // Reached only after all four children are found. The root must be a FrameLayout.
      return new DialogNewerBindPhoneGiftBinding((FrameLayout) rootView, btnGet, ivGift, ivUp,
          tvGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogNewerBindPhoneGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewerBindPhoneGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so bind always sees the inflated layout root itself
    // and not the parent.
    View root = inflater.inflate(R.layout.dialog_newer_bind_phone_gift, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
