/*
 * Binds the live_red_envelopes_record_item layout, a LinearLayout row with an avatar and text
 * views for the name and diamonds. bind resolves the three children by id and returns a binding
 * whose fields are all non-null. Both inflate overloads end in bind.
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

public final class LiveRedEnvelopesRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvName;

  private LiveRedEnvelopesRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivAvatar, @NonNull TextView tvDiamond, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvDiamond = tvDiamond;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRedEnvelopesRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRedEnvelopesRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. attachToParent true then
    // adds the root to it and requires it to be non-null.
    View root = inflater.inflate(R.layout.live_red_envelopes_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRedEnvelopesRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go iv_avatar, tv_diamond, tv_name. Each first writes its id, so a break reports
    // exactly the view that was not found.
    missingId: {
      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView tvDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamond == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new LiveRedEnvelopesRecordItemBinding((LinearLayout) rootView, ivAvatar, tvDiamond,
          tvName);
    }
    // The resource name of the missing id becomes part of the NullPointerException message, so a
    // layout without tv_name fails with a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
