/*
 * Binds the live_mic_user_info_viewstub layout into a holder with a close image, a
 * SimpleDraweeView avatar, two text views and micUserInfo. bind resolves each child ID in turn and
 * throws on the first one that is absent. micUserInfo is not searched for: it is the root view
 * itself, so micUserInfo and getRoot return the same FrameLayout.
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

public final class LiveMicUserInfoViewstubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView micUserClose;

  @NonNull
  public final SimpleDraweeView micUserIcon;

  /**
   * Same object as rootView, because bind stores the root here. Changes made through either
   * reference affect one view.
   */
  @NonNull
  public final FrameLayout micUserInfo;

  @NonNull
  public final TextView micUserName;

  @NonNull
  public final TextView micUserTips;

  private LiveMicUserInfoViewstubBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView micUserClose, @NonNull SimpleDraweeView micUserIcon,
      @NonNull FrameLayout micUserInfo, @NonNull TextView micUserName,
      @NonNull TextView micUserTips) {
    this.rootView = rootView;
    this.micUserClose = micUserClose;
    this.micUserIcon = micUserIcon;
    this.micUserInfo = micUserInfo;
    this.micUserName = micUserName;
    this.micUserTips = micUserTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMicUserInfoViewstubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMicUserInfoViewstubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching. Inflating with attach true returns the parent instead
    // of this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.live_mic_user_info_viewstub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMicUserInfoViewstubBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.mic_user_close;
      ImageView micUserClose = ViewBindings.findChildViewById(rootView, id);
      if (micUserClose == null) {
        break missingId;
      }

      id = R.id.mic_user_icon;
      SimpleDraweeView micUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (micUserIcon == null) {
        break missingId;
      }

      // The root itself fills this field, so it needs no search and no null check. The cast fails
      // with ClassCastException if the root is not a FrameLayout.
      FrameLayout micUserInfo = (FrameLayout) rootView;

      id = R.id.mic_user_name;
      TextView micUserName = ViewBindings.findChildViewById(rootView, id);
      if (micUserName == null) {
        break missingId;
      }

      id = R.id.mic_user_tips;
      TextView micUserTips = ViewBindings.findChildViewById(rootView, id);
      if (micUserTips == null) {
        break missingId;
      }

      return new LiveMicUserInfoViewstubBinding((FrameLayout) rootView, micUserClose, micUserIcon,
          micUserInfo, micUserName, micUserTips);
    }
    // If mic_user_tips is the only view missing, id was last set to it, and the message names that
    // entry even though the first three checks passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
