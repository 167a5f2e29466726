/*
 * Binds the views of a layout that is inflated straight into a caller's parent, so the binding's
 * root is that parent rather than a view of its own. inflate first adds the layout's views to the
 * parent and then runs bind over the parent. bind looks up ten required children in a fixed order
 * and throws on the first one that is absent. The returned object only holds references, and the
 * views stay part of the parent's hierarchy.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;

public final class LiveBaseBoneViewBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate or bind, typed as a plain View because any container may be
   * passed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnCloseScroll;

  @NonNull
  public final SimpleDraweeView ivBackground;

  @NonNull
  public final View liveChatroomBg;

  @NonNull
  public final LinearLayout pkSurfaceContainer;

  @NonNull
  public final FrameLayout pkSurfaceContainerOther;

  @NonNull
  public final FrameLayout pkSurfaceContainerOwner;

  @NonNull
  public final FrameLayout surfaceViewContainer1;

  @NonNull
  public final TextureView textureview;

  @NonNull
  public final View touchView;

  @NonNull
  public final ViewStub viewStubShadow;

  private LiveBaseBoneViewBinding(@NonNull View rootView, @NonNull ImageView btnCloseScroll,
      @NonNull SimpleDraweeView ivBackground, @NonNull View liveChatroomBg,
      @NonNull LinearLayout pkSurfaceContainer,
      @NonNull FrameLayout pkSurfaceContainerOther,
      @NonNull FrameLayout pkSurfaceContainerOwner,
      @NonNull FrameLayout surfaceViewContainer1, @NonNull TextureView textureview,
      @NonNull View touchView, @NonNull ViewStub viewStubShadow) {
    this.rootView = rootView;
    this.btnCloseScroll = btnCloseScroll;
    this.ivBackground = ivBackground;
    this.liveChatroomBg = liveChatroomBg;
    this.pkSurfaceContainer = pkSurfaceContainer;
    this.pkSurfaceContainerOther = pkSurfaceContainerOther;
    this.pkSurfaceContainerOwner = pkSurfaceContainerOwner;
    this.surfaceViewContainer1 = surfaceViewContainer1;
    this.textureview = textureview;
    this.touchView = touchView;
    this.viewStubShadow = viewStubShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Parent is required because the inflated views are added directly under it and it becomes the
   * binding's root.
   */
  @NonNull
  public static LiveBaseBoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so a null parent is rejected here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views exist under parent when bind runs;
    // calling bind before this would fail on the first lookup.
    inflater.inflate(R.layout.live_base_bone_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveBaseBoneViewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last; it is named in the error when that view is missing.
    int id;
    // Ten lookups run in the order below, and when two views are missing only the earlier one is
    // reported, for example btn_close_scroll ahead of textureview.
    missingId: {
      id = R.id.btn_close_scroll;
      ImageView btnCloseScroll = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseScroll == null) {
        break missingId;
      }

      id = R.id.iv_background;
      SimpleDraweeView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.live_chatroom_bg;
      View liveChatroomBg = ViewBindings.findChildViewById(rootView, id);
      if (liveChatroomBg == null) {
        break missingId;
      }

      id = R.id.pk_surface_container;
      LinearLayout pkSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (pkSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.pk_surface_container_other;
      FrameLayout pkSurfaceContainerOther = ViewBindings.findChildViewById(rootView, id);
      if (pkSurfaceContainerOther == null) {
        break missingId;
      }

      id = R.id.pk_surface_container_owner;
      FrameLayout pkSurfaceContainerOwner = ViewBindings.findChildViewById(rootView, id);
      if (pkSurfaceContainerOwner == null) {
        break missingId;
      }

      id = R.id.surfaceViewContainer1;
      FrameLayout surfaceViewContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewContainer1 == null) {
        break missingId;
      }

      id = R.id.textureview;
      TextureView textureview = ViewBindings.findChildViewById(rootView, id);
      if (textureview == null) {
        break missingId;
      }

      id = R.id.touch_view;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.view_stub_shadow;
      ViewStub viewStubShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewStubShadow == null) {
        break missingId;
      }

      // rootView is kept as passed, so getRoot returns the caller's parent, which may hold other
      // views besides these ten.
      return new LiveBaseBoneViewBinding(rootView, btnCloseScroll, ivBackground, liveChatroomBg,
          pkSurfaceContainer, pkSurfaceContainerOther, pkSurfaceContainerOwner,
          surfaceViewContainer1, textureview, touchView, viewStubShadow);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
