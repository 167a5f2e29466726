/*
 * Binds the views of the live_rank_activity layout: a LinearLayout root holding a tab bar with
 * gift-received and gift-sent tabs, help and up icons, a frame container and a ChildViewPager.
 * inflate creates the tree and hands it to bind. bind finds the seven required children by id and
 * passes them, with the root, to the private constructor. bind also works on a tree inflated
 * elsewhere.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.live.R;

public final class LiveRankActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dynamicAdjustPositionContain;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final LinearLayout llTabBar;

  @NonNull
  public final LinearLayout llTabGiftReceive;

  @NonNull
  public final LinearLayout llTabGiftSend;

  @NonNull
  public final ChildViewPager pager;

  private LiveRankActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dynamicAdjustPositionContain, @NonNull ImageView ivHelp,
      @NonNull ImageView ivUp, @NonNull LinearLayout llTabBar,
      @NonNull LinearLayout llTabGiftReceive, @NonNull LinearLayout llTabGiftSend,
      @NonNull ChildViewPager pager) {
    this.rootView = rootView;
    this.dynamicAdjustPositionContain = dynamicAdjustPositionContain;
    this.ivHelp = ivHelp;
    this.ivUp = ivUp;
    this.llTabBar = llTabBar;
    this.llTabGiftReceive = llTabGiftReceive;
    this.llTabGiftSend = llTabGiftSend;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRankActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRankActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater never attaches the view here; the parent only supplies layout params. addView
    // attaches afterwards when requested, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_rank_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRankActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and each writes its id first, so a break reports the first
    // absent view. With all seven present, the block returns and the code after it is never
    // reached.
    missingId: {
      id = R.id.dynamic_adjust_position_contain;
      FrameLayout dynamicAdjustPositionContain = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAdjustPositionContain == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.ll_tab_bar;
      LinearLayout llTabBar = ViewBindings.findChildViewById(rootView, id);
      if (llTabBar == null) {
        break missingId;
      }

      id = R.id.ll_tab_gift_receive;
      LinearLayout llTabGiftReceive = ViewBindings.findChildViewById(rootView, id);
      if (llTabGiftReceive == null) {
        break missingId;
      }

      id = R.id.ll_tab_gift_send;
      LinearLayout llTabGiftSend = ViewBindings.findChildViewById(rootView, id);
      if (llTabGiftSend == null) {
        break missingId;
      }

      id = R.id.pager;
      ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching the type getRoot
      // declares; any other root type throws ClassCastException.
      return new LiveRankActivityBinding((LinearLayout) rootView, dynamicAdjustPositionContain,
          ivHelp, ivUp, llTabBar, llTabGiftReceive, llTabGiftSend, pager);
    }
    // Turns the failing id into its resource name, so the NullPointerException message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
