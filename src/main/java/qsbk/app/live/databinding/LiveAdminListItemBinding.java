/*
 * Binds the live_admin_list_item layout, a LinearLayout root with an avatar image, a name, a level
 * text and a cancel-admin text. Inflation always goes through bind, which resolves the four
 * children by id in a fixed order: avatar, tv_cancel_admin, tv_lv, tv_name. It either returns a
 * binding with all of them non-null or throws a NullPointerException naming the first id it
 * couldn't find.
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

public final class LiveAdminListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView tvCancelAdmin;

  @NonNull
  public final TextView tvLv;

  @NonNull
  public final TextView tvName;

  private LiveAdminListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull TextView tvCancelAdmin, @NonNull TextView tvLv,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvCancelAdmin = tvCancelAdmin;
    this.tvLv = tvLv;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAdminListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAdminListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params. Attaching waits so that the returned
    // view is the item root that bind expects, not parent.
    View root = inflater.inflate(R.layout.live_admin_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAdminListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that failed. With tv_lv missing, the block exits after id
    // is set to R.id.tv_lv, tv_name is never searched, and the exception reports tv_lv's resource
    // name.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_cancel_admin;
      TextView tvCancelAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAdmin == null) {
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

      return new LiveAdminListItemBinding((LinearLayout) rootView, avatar, tvCancelAdmin, tvLv,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
