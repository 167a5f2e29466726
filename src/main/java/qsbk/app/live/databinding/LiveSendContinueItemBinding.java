/*
 * Binds the live_send_continue_item layout to typed fields for its buttons, gift image and
 * containers. inflate builds the tree and passes it to bind, which resolves five children by ID in
 * a fixed order and takes the root FrameLayout itself as a sixth field. The first absent child
 * ends the lookup with a NullPointerException naming its ID; otherwise the private constructor
 * stores all the views.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.gift.SendContinueButton;

/**
 * rootView and flSendContinue come from the same cast in bind, so getRoot and flSendContinue
 * return the same FrameLayout.
 */
public final class LiveSendContinueItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnAddTen;

  @NonNull
  public final SendContinueButton btnSendContinue;

  @NonNull
  public final FrameLayout flSendContinue;

  @NonNull
  public final ImageView ivLongPressTips;

  /**
   * A Fresco SimpleDraweeView; bind throws ClassCastException if the view under
   * iv_send_continue_gift is of another class.
   */
  @NonNull
  public final SimpleDraweeView ivSendContinueGift;

  @NonNull
  public final FrameLayout sendContinueContainer;

  private LiveSendContinueItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnAddTen, @NonNull SendContinueButton btnSendContinue,
      @NonNull FrameLayout flSendContinue, @NonNull ImageView ivLongPressTips,
      @NonNull SimpleDraweeView ivSendContinueGift, @NonNull FrameLayout sendContinueContainer) {
    this.rootView = rootView;
    this.btnAddTen = btnAddTen;
    this.btnSendContinue = btnSendContinue;
    this.flSendContinue = flSendContinue;
    this.ivLongPressTips = ivLongPressTips;
    this.ivSendContinueGift = ivSendContinueGift;
    this.sendContinueContainer = sendContinueContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSendContinueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSendContinueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind
    // casts to FrameLayout.
    View root = inflater.inflate(R.layout.live_send_continue_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSendContinueItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Order matters only for the error: with both btn_add_ten and send_continue_container
      // absent, the break here fires first and the message names btn_add_ten.
      id = R.id.btn_add_ten;
      ImageView btnAddTen = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTen == null) {
        break missingId;
      }

      id = R.id.btn_send_continue;
      SendContinueButton btnSendContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContinue == null) {
        break missingId;
      }

      // The root view itself is the fl_send_continue layout.
      FrameLayout flSendContinue = (FrameLayout) rootView;

      id = R.id.iv_long_press_tips;
      ImageView ivLongPressTips = ViewBindings.findChildViewById(rootView, id);
      if (ivLongPressTips == null) {
        break missingId;
      }

      id = R.id.iv_send_continue_gift;
      SimpleDraweeView ivSendContinueGift = ViewBindings.findChildViewById(rootView, id);
      if (ivSendContinueGift == null) {
        break missingId;
      }

      id = R.id.send_continue_container;
      FrameLayout sendContinueContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContinueContainer == null) {
        break missingId;
      }

      return new LiveSendContinueItemBinding((FrameLayout) rootView, btnAddTen, btnSendContinue,
          flSendContinue, ivLongPressTips, ivSendContinueGift, sendContinueContainer);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
