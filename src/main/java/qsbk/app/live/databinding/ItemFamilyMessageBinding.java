/*
 * Binds the item_family_message layout: a LinearLayout root with a FamilyLevelView, a
 * SimpleDraweeView and six TextViews, each held in a final field. The inflate overloads create the
 * view tree and hand it to bind, which resolves all eight children in field order and returns the
 * binding only when none is missing. A missing child ends the lookup at once and raises a
 * NullPointerException carrying that id's resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class ItemFamilyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FamilyLevelView flLevel;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAnchorLv;

  @NonNull
  public final TextView tvMessageType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserLv;

  /**
   * Private; bind is the only caller and passes eight views already checked for null.
   */
  private ItemFamilyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull FamilyLevelView flLevel, @NonNull SimpleDraweeView ivImage,
      @NonNull TextView tvAction, @NonNull TextView tvAnchorLv, @NonNull TextView tvMessageType,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvUserLv) {
    this.rootView = rootView;
    this.flLevel = flLevel;
    this.ivImage = ivImage;
    this.tvAction = tvAction;
    this.tvAnchorLv = tvAnchorLv;
    this.tvMessageType = tvMessageType;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUserLv = tvUserLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root instead of parent, which
    // bind needs; attaching is a separate step.
    View root = inflater.inflate(R.layout.item_family_message, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws, since parent is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMessageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step assigns id before its search so the throw after the block knows which view failed.
    // With eight lookups, a missing tv_time means the first six passed and tv_user_lv is never
    // tried.
    missingId: {
      id = R.id.fl_level;
      // findChildViewById returns null rather than throwing when nothing matches, which the null
      // check below relies on.
      FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
      if (flLevel == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_anchor_lv;
      TextView tvAnchorLv = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorLv == null) {
        break missingId;
      }

      id = R.id.tv_message_type;
      TextView tvMessageType = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_lv;
      TextView tvUserLv = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemFamilyMessageBinding((LinearLayout) rootView, flLevel, ivImage, tvAction,
          tvAnchorLv, tvMessageType, tvName, tvTime, tvUserLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
