/*
 * Wraps the inflated live_noble_pay_activity layout in an object holding typed references to its
 * root FrameLayout and twelve child views: ten TextViews and two Fresco SimpleDraweeViews. Both
 * inflate overloads funnel into bind, which finds every child by id once, so callers can reach
 * views through fields instead of repeated lookups. The constructor is private and bind is the
 * only caller, so a returned binding always has every field filled; if the layout lacks any of the
 * ids, bind throws instead.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveNoblePayActivityBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the same view passed to bind, cast to
   * FrameLayout there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivNoble;

  @NonNull
  public final TextView payAli;

  @NonNull
  public final TextView payWechat;

  @NonNull
  public final TextView tvAnchorInfo;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNickId;

  @NonNull
  public final TextView tvNoble;

  @NonNull
  public final TextView tvNoblePrice;

  @NonNull
  public final TextView tvTips;

  /**
   * Private so that bind is the single entry point; it stores the views as given without checking
   * them, relying on bind having already rejected nulls.
   */
  private LiveNoblePayActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction,
      @NonNull SimpleDraweeView ivAvatar, @NonNull SimpleDraweeView ivNoble,
      @NonNull TextView payAli, @NonNull TextView payWechat, @NonNull TextView tvAnchorInfo,
      @NonNull TextView tvLocation, @NonNull TextView tvName, @NonNull TextView tvNickId,
      @NonNull TextView tvNoble, @NonNull TextView tvNoblePrice, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAvatar = ivAvatar;
    this.ivNoble = ivNoble;
    this.payAli = payAli;
    this.payWechat = payWechat;
    this.tvAnchorInfo = tvAnchorInfo;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvNickId = tvNickId;
    this.tvNoble = tvNoble;
    this.tvNoblePrice = tvNoblePrice;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNoblePayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML's layout_ attributes on the root are not resolved
    // against any container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNoblePayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; passing parent still lets it build layout params for
    // the root from the parent's type. Attaching separately keeps the result the layout's own
    // root, whereas inflate with attach set would return parent itself.
    View root = inflater.inflate(R.layout.live_noble_pay_activity, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNoblePayActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id just tried, so the
    // code after the block knows which view was missing. Reaching the return means all twelve
    // children were found.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_noble;
      SimpleDraweeView ivNoble = ViewBindings.findChildViewById(rootView, id);
      if (ivNoble == null) {
        break missingId;
      }

      id = R.id.pay_ali;
      TextView payAli = ViewBindings.findChildViewById(rootView, id);
      if (payAli == null) {
        break missingId;
      }

      id = R.id.pay_wechat;
      TextView payWechat = ViewBindings.findChildViewById(rootView, id);
      if (payWechat == null) {
        break missingId;
      }

      id = R.id.tv_anchor_info;
      TextView tvAnchorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorInfo == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nick_id;
      TextView tvNickId = ViewBindings.findChildViewById(rootView, id);
      if (tvNickId == null) {
        break missingId;
      }

      id = R.id.tv_noble;
      TextView tvNoble = ViewBindings.findChildViewById(rootView, id);
      if (tvNoble == null) {
        break missingId;
      }

      id = R.id.tv_noble_price;
      TextView tvNoblePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoblePrice == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout, even when every
      // child id was found.
      return new LiveNoblePayActivityBinding((FrameLayout) rootView, btnAction, ivAvatar, ivNoble,
          payAli, payWechat, tvAnchorInfo, tvLocation, tvName, tvNickId, tvNoble, tvNoblePrice,
          tvTips);
    }
    // Turns the numeric id into its resource name for the message; for example, if tv_location is
    // absent the message ends with that id's full name, and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
