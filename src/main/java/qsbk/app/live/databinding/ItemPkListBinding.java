/*
 * Wraps the item_pk_list layout: a ConstraintLayout root whose two SimpleDraweeViews and three
 * TextViews are exposed as public final fields. inflate creates the tree and forwards it to bind,
 * which resolves the five children by id and throws if any is absent before building the instance.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class ItemPkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView ivTag;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvName;

  private ItemPkListBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull SimpleDraweeView ivTag, @NonNull TextView tvAction, @NonNull TextView tvErrorTip,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivTag = ivTag;
    this.tvAction = tvAction;
    this.tvErrorTip = tvErrorTip;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root that bind expects. The parent only
    // informs LayoutParams creation, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.item_pk_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkListBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, avatar first, and stop at the first null. Because id is updated
    // before each check, the thrown message names that id; for instance, iv_tag when the avatar
    // exists but the tag view does not.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      SimpleDraweeView ivTag = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All five children were found; casting the root to ConstraintLayout fails with
      // ClassCastException if the layout's top element is some other type.
      return new ItemPkListBinding((ConstraintLayout) rootView, avatar, ivTag, tvAction, tvErrorTip,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
