/*
 * Holds typed references to the views of the live_push_end_dialog layout: a LinearLayout root with
 * an avatar, a name, a title, a confirm button and four pairs of title and value text views for
 * duration, gifts, likes and users. Both inflate overloads end in bind, and bind can also be
 * called on a view tree the caller already has. bind finds each required child by id and builds
 * the binding in one step, so every public field is set once and is never null afterwards. If any
 * child is missing, bind throws an exception that names its id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LivePushEndDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final LinearLayout layoutLiveData;

  @NonNull
  public final LinearLayout llLiveEnd;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvLiveDuration;

  @NonNull
  public final TextView tvLiveDurationTitle;

  @NonNull
  public final TextView tvLiveGiftCount;

  @NonNull
  public final TextView tvLiveGiftTitle;

  @NonNull
  public final TextView tvLiveLikeCount;

  @NonNull
  public final TextView tvLiveLikeTitle;

  @NonNull
  public final TextView tvLiveUserCount;

  @NonNull
  public final TextView tvLiveUserTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LivePushEndDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull SimpleDraweeView ivAvatar, @NonNull LinearLayout layoutLiveData,
      @NonNull LinearLayout llLiveEnd, @NonNull TextView name, @NonNull TextView tvLiveDuration,
      @NonNull TextView tvLiveDurationTitle, @NonNull TextView tvLiveGiftCount,
      @NonNull TextView tvLiveGiftTitle, @NonNull TextView tvLiveLikeCount,
      @NonNull TextView tvLiveLikeTitle, @NonNull TextView tvLiveUserCount,
      @NonNull TextView tvLiveUserTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivAvatar = ivAvatar;
    this.layoutLiveData = layoutLiveData;
    this.llLiveEnd = llLiveEnd;
    this.name = name;
    this.tvLiveDuration = tvLiveDuration;
    this.tvLiveDurationTitle = tvLiveDurationTitle;
    this.tvLiveGiftCount = tvLiveGiftCount;
    this.tvLiveGiftTitle = tvLiveGiftTitle;
    this.tvLiveLikeCount = tvLiveLikeCount;
    this.tvLiveLikeTitle = tvLiveLikeTitle;
    this.tvLiveUserCount = tvLiveUserCount;
    this.tvLiveUserTitle = tvLiveUserTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePushEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePushEndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so LayoutInflater can build matching layout params
    // for the root. Attaching is done separately below, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_push_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePushEndDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. When a break leaves this labeled block, id
    // still holds the first view, in this order, that was not found; reaching the return means all
    // views were found.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id.
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_live_data;
      LinearLayout layoutLiveData = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveData == null) {
        break missingId;
      }

      // The root view itself serves as llLiveEnd, so it is cast instead of looked up. A root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout llLiveEnd = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_live_duration;
      TextView tvLiveDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveDuration == null) {
        break missingId;
      }

      id = R.id.tv_live_duration_title;
      TextView tvLiveDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_gift_count;
      TextView tvLiveGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveGiftCount == null) {
        break missingId;
      }

      id = R.id.tv_live_gift_title;
      TextView tvLiveGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveGiftTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_like_count;
      TextView tvLiveLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_live_like_title;
      TextView tvLiveLikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveLikeTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_user_count;
      TextView tvLiveUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveUserCount == null) {
        break missingId;
      }

      id = R.id.tv_live_user_title;
      TextView tvLiveUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveUserTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LivePushEndDialogBinding((LinearLayout) rootView, btnConfirm, ivAvatar,
          layoutLiveData, llLiveEnd, name, tvLiveDuration, tvLiveDurationTitle, tvLiveGiftCount,
          tvLiveGiftTitle, tvLiveLikeCount, tvLiveLikeTitle, tvLiveUserCount, tvLiveUserTitle,
          tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry form. For example, a missing
    // tv_title gives a name ending in id/tv_title, which goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
