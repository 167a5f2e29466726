/*
 * Binds the live_red_envelopes_item layout, whose FrameLayout root also serves as flRedEnvelopes
 * and holds two icons plus count and diamond text views. inflate feeds the tree to bind. bind
 * resolves the four children by id and builds the binding, or throws naming the first absent one.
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

import qsbk.app.live.R;

public final class LiveRedEnvelopesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final FrameLayout flRedEnvelopes;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDiamond;

  private LiveRedEnvelopesItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRedEnvelopes, @NonNull ImageView ivIcon, @NonNull ImageView ivIcon1,
      @NonNull TextView tvCount, @NonNull TextView tvDiamond) {
    this.rootView = rootView;
    this.flRedEnvelopes = flRedEnvelopes;
    this.ivIcon = ivIcon;
    this.ivIcon1 = ivIcon1;
    this.tvCount = tvCount;
    this.tvDiamond = tvDiamond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRedEnvelopesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRedEnvelopesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_red_envelopes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRedEnvelopesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is flRedEnvelopes, so it is cast rather than searched for, and it needs no
      // null check or break. A root that is not a FrameLayout throws ClassCastException here,
      // before any lookup.
      FrameLayout flRedEnvelopes = (FrameLayout) rootView;

      // From here each id is stored before its lookup, so a break leaves id naming the missing
      // view among iv_icon, iv_icon_1, tv_count and tv_diamond.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView tvDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamond == null) {
        break missingId;
      }

      return new LiveRedEnvelopesItemBinding((FrameLayout) rootView, flRedEnvelopes, ivIcon,
          ivIcon1, tvCount, tvDiamond);
    }
    // This line is reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
