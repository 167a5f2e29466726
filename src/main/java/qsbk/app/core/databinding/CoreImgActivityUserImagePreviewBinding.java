/*
 * Binds the core_img_activity_user_image_preview layout: a FrameLayout root holding a
 * SafeViewPager, a Fresco avatar view and two text views. inflate builds the tree unattached,
 * optionally adds it to the parent, and passes the root to bind. bind looks up the four children
 * in the order pager, avatar, ind text, name text. All four are required, and the first absent one
 * ends binding with a NullPointerException naming its id.
 */
package qsbk.app.core.databinding;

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

import qsbk.app.core.R;
import qsbk.app.core.widget.SafeViewPager;

/**
 * ViewBinding for {@code core_img_activity_user_image_preview.xml}.
 */
public final class CoreImgActivityUserImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeViewPager previewViewpager;

  /**
   * Fresco drawee found by R.id.user_img_preview_aty_sdv_avatar.
   */
  @NonNull
  public final SimpleDraweeView userImgPreviewAtySdvAvatar;

  @NonNull
  public final TextView userImgPreviewAtyTvInd;

  @NonNull
  public final TextView userImgPreviewAtyTvName;

  private CoreImgActivityUserImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull SafeViewPager previewViewpager,
      @NonNull SimpleDraweeView userImgPreviewAtySdvAvatar,
      @NonNull TextView userImgPreviewAtyTvInd, @NonNull TextView userImgPreviewAtyTvName) {
    this.rootView = rootView;
    this.previewViewpager = previewViewpager;
    this.userImgPreviewAtySdvAvatar = userImgPreviewAtySdvAvatar;
    this.userImgPreviewAtyTvInd = userImgPreviewAtyTvInd;
    this.userImgPreviewAtyTvName = userImgPreviewAtyTvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreImgActivityUserImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreImgActivityUserImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only in the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.core_img_activity_user_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreImgActivityUserImagePreviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // The pager is checked first, so when several children are absent, the pager's id is the one
      // reported.
      id = R.id.preview_viewpager;
      SafeViewPager previewViewpager = ViewBindings.findChildViewById(rootView, id);
      if (previewViewpager == null) {
        break missingId;
      }

      id = R.id.user_img_preview_aty_sdv_avatar;
      SimpleDraweeView userImgPreviewAtySdvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userImgPreviewAtySdvAvatar == null) {
        break missingId;
      }

      id = R.id.user_img_preview_aty_tv_ind;
      TextView userImgPreviewAtyTvInd = ViewBindings.findChildViewById(rootView, id);
      if (userImgPreviewAtyTvInd == null) {
        break missingId;
      }

      id = R.id.user_img_preview_aty_tv_name;
      TextView userImgPreviewAtyTvName = ViewBindings.findChildViewById(rootView, id);
      if (userImgPreviewAtyTvName == null) {
        break missingId;
      }

      // Built only when every lookup has succeeded; the cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new CoreImgActivityUserImagePreviewBinding((FrameLayout) rootView, previewViewpager,
          userImgPreviewAtySdvAvatar, userImgPreviewAtyTvInd, userImgPreviewAtyTvName);
    }
    // Example: if the pager and avatar are found but the ind text is missing, id was last set to
    // R.id.user_img_preview_aty_tv_ind, so the name-text lookup never runs and that id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
