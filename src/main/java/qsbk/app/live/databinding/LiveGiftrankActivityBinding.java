/*
 * Binds the live_giftrank_activity layout, a LinearLayout root holding eight required views: a
 * frame container, a relative layout, an avatar, two icons and three text views. Callers get an
 * instance from inflate, which builds the tree and optionally adds it to a parent, or from bind on
 * an existing tree. bind looks up each view by ID in declaration order and throws on the first one
 * it cannot find. When all are found, it hands them to the private constructor, which stores them
 * in final fields.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveGiftrankActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout dynamicAdjustPositionContain;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalHint;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private LiveGiftrankActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull RelativeLayout dynamicAdjustPositionContain,
      @NonNull SimpleDraweeView ivAvatar, @NonNull ImageView ivHelp, @NonNull ImageView ivUp,
      @NonNull TextView tvName, @NonNull TextView tvTotal, @NonNull TextView tvTotalHint) {
    this.rootView = rootView;
    this.container = container;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.ivAvatar = ivAvatar;
    this.ivHelp = ivHelp;
    this.ivUp = ivUp;
    this.tvName = tvName;
    this.tvTotal = tvTotal;
    this.tvTotalHint = tvTotalHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftrankActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree detached, for callers that set it as content themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftrankActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent provide layout parameters without
    // attaching the view. Attaching is then a separate step, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.live_giftrank_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftrankActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if both iv_help and tv_name are missing, the search
    // stops at iv_help, so only that ID is reported.
    missingId: {
      id = R.id.container;
      // Found by ID among the root's descendants, unlike the root view itself, which is never
      // looked up.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dynamic_adjust_position_contain;
      RelativeLayout dynamicAdjustPositionContain = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAdjustPositionContain == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_hint;
      TextView tvTotalHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHint == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the bound tree's top view is not a
      // LinearLayout.
      return new LiveGiftrankActivityBinding((LinearLayout) rootView, container,
          dynamicAdjustPositionContain, ivAvatar, ivHelp, ivUp, tvName, tvTotal, tvTotalHint);
    }
    // Reached only after a break, with id holding the failed lookup; getResourceName turns it into
    // a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
