/*
 * Binds the core_feed_activity_image_preview layout to typed fields. inflate builds the view tree
 * without attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only if all of them are found;
 * otherwise it throws a NullPointerException naming the first absent id. The action_bar child is
 * wrapped in its own CoreHeaderLayoutBinding, so that nested binding's checks run inside this one.
 */
package qsbk.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.R;
import qsbk.app.core.widget.SafeViewPager;

/**
 * ViewBinding for {@code core_feed_activity_image_preview.xml}.
 */
public final class CoreFeedActivityImagePreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the action_bar view, giving typed access to the header's title, action
   * text, action button and divider.
   */
  @NonNull
  public final CoreHeaderLayoutBinding actionBar;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final SafeViewPager previewViewpager;

  @NonNull
  public final TextView selectNum;

  @NonNull
  public final TextView sentTextview;

  private CoreFeedActivityImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CoreHeaderLayoutBinding actionBar, @NonNull RelativeLayout bottomLayout,
      @NonNull SafeViewPager previewViewpager, @NonNull TextView selectNum,
      @NonNull TextView sentTextview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomLayout = bottomLayout;
    this.previewViewpager = previewViewpager;
    this.selectNum = selectNum;
    this.sentTextview = sentTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFeedActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFeedActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params can be generated from it, while attaching
    // is left to the addView below; when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.core_feed_activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFeedActivityImagePreviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Binding the header here means that a header missing one of its own children throws from
      // CoreHeaderLayoutBinding.bind before bottom_layout is even checked.
      CoreHeaderLayoutBinding binding_actionBar = CoreHeaderLayoutBinding.bind(actionBar);

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.preview_viewpager;
      SafeViewPager previewViewpager = ViewBindings.findChildViewById(rootView, id);
      if (previewViewpager == null) {
        break missingId;
      }

      id = R.id.select_num;
      TextView selectNum = ViewBindings.findChildViewById(rootView, id);
      if (selectNum == null) {
        break missingId;
      }

      id = R.id.sent_textview;
      TextView sentTextview = ViewBindings.findChildViewById(rootView, id);
      if (sentTextview == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new CoreFeedActivityImagePreviewBinding((RelativeLayout) rootView, binding_actionBar,
          bottomLayout, previewViewpager, selectNum, sentTextview);
    }
    // Example: if only bottom_layout is absent, id still holds R.id.bottom_layout here, so the
    // message ends with its resource name, of the form package:id/bottom_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
