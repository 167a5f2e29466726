/*
 * Binds the live_noble_list_item layout, a LinearLayout row with an avatar and its border, a medal
 * image, a FamilyLevelView and two text views. inflate loads the row without attaching it and
 * passes it to bind. bind finds the six children by ID in field order and builds the instance only
 * if all of them are present. Fields are final and assigned once, so a binding stays tied to the
 * one row it was made from.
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

public final class LiveNobleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView avatarBorder;

  @NonNull
  public final SimpleDraweeView ivNobleMedal;

  @NonNull
  public final FamilyLevelView tvFl;

  @NonNull
  public final TextView tvLv;

  @NonNull
  public final TextView tvName;

  private LiveNobleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull SimpleDraweeView avatarBorder,
      @NonNull SimpleDraweeView ivNobleMedal, @NonNull FamilyLevelView tvFl,
      @NonNull TextView tvLv, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarBorder = avatarBorder;
    this.ivNobleMedal = ivNobleMedal;
    this.tvFl = tvFl;
    this.tvLv = tvLv;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNobleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNobleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the row
    // from the parent. Attaching, if requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.live_noble_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNobleListItemBinding bind(@NonNull View rootView) {
    // On the error path, id holds the ID of the first view not found. For example, with avatar and
    // avatar_border found but iv_noble_medal absent, the exception names iv_noble_medal.
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_border;
      SimpleDraweeView avatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorder == null) {
        break missingId;
      }

      id = R.id.iv_noble_medal;
      SimpleDraweeView ivNobleMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivNobleMedal == null) {
        break missingId;
      }

      id = R.id.tv_fl;
      FamilyLevelView tvFl = ViewBindings.findChildViewById(rootView, id);
      if (tvFl == null) {
        break missingId;
      }

      id = R.id.tv_lv;
      TextView tvLv = ViewBindings.findChildViewById(rootView, id);
      if (tvLv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new LiveNobleListItemBinding((LinearLayout) rootView, avatar, avatarBorder, ivNobleMedal,
          tvFl, tvLv, tvName);
    }
    // The message carries the resource name, which is clearer than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
