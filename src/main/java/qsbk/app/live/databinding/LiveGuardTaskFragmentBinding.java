/*
 * Binds the live_guard_task_fragment layout, whose LinearLayout root holds twenty-one required
 * child views: buttons, a StateChangedScrollView, four LinearLayout sections, images, an
 * ExpProgressView, two RecyclerView lists and a set of text views. inflate builds the tree and
 * passes the root to bind. bind looks each child up by id in a fixed order, stops at the first
 * absent one with a NullPointerException naming it, and otherwise passes all of them to the
 * private constructor. The binding only holds references; this class sets no listeners, adapters
 * or text.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.ExpProgressView;
import qsbk.app.live.widget.StateChangedScrollView;

public final class LiveGuardTaskFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the scroll view, sections and lists below are all looked up beneath
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final TextView btnSend;

  /**
   * Declared as the StateChangedScrollView type, so callers get its own methods without a cast.
   */
  @NonNull
  public final StateChangedScrollView container;

  /**
   * Four LinearLayout section containers follow, each exposed so callers can reach that section
   * directly.
   */
  @NonNull
  public final LinearLayout containerBottomBar;

  @NonNull
  public final LinearLayout containerDailyTask;

  @NonNull
  public final LinearLayout containerGroupGift;

  @NonNull
  public final LinearLayout containerLevel;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final ImageView ivGroupGift;

  @NonNull
  public final ExpProgressView progress;

  /**
   * Two separate lists, recyclerView and recyclerViewSender; each needs its own layout manager and
   * adapter from the caller before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewSender;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvGroupGift;

  @NonNull
  public final TextView tvGroupGiftEmpty;

  @NonNull
  public final TextView tvGroupGiftSender;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelDesc;

  @NonNull
  public final TextView tvMyLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private LiveGuardTaskFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPay,
      @NonNull TextView btnSend, @NonNull StateChangedScrollView container,
      @NonNull LinearLayout containerBottomBar, @NonNull LinearLayout containerDailyTask,
      @NonNull LinearLayout containerGroupGift, @NonNull LinearLayout containerLevel,
      @NonNull SimpleDraweeView ivAvatar, @NonNull ImageView ivGroupGift,
      @NonNull ExpProgressView progress, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewSender, @NonNull TextView tvExpire,
      @NonNull TextView tvGroupGift, @NonNull TextView tvGroupGiftEmpty,
      @NonNull TextView tvGroupGiftSender, @NonNull TextView tvLevel,
      @NonNull TextView tvLevelDesc, @NonNull TextView tvMyLevel, @NonNull TextView tvName,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnSend = btnSend;
    this.container = container;
    this.containerBottomBar = containerBottomBar;
    this.containerDailyTask = containerDailyTask;
    this.containerGroupGift = containerGroupGift;
    this.containerLevel = containerLevel;
    this.ivAvatar = ivAvatar;
    this.ivGroupGift = ivGroupGift;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.recyclerViewSender = recyclerViewSender;
    this.tvExpire = tvExpire;
    this.tvGroupGift = tvGroupGift;
    this.tvGroupGiftEmpty = tvGroupGiftEmpty;
    this.tvGroupGiftSender = tvGroupGiftSender;
    this.tvLevel = tvLevel;
    this.tvLevelDesc = tvLevelDesc;
    this.tvMyLevel = tvMyLevel;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGuardTaskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGuardTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is a separate step below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_guard_task_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGuardTaskFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow the field order, so when several children are absent the message names the
      // earliest, for example btn_pay before tv_progress.
      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.container;
      // findChildViewById is generic, so the declared local type sets the cast: a view with this
      // id but another class throws ClassCastException here instead of taking the missing-id path.
      StateChangedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_bottom_bar;
      LinearLayout containerBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomBar == null) {
        break missingId;
      }

      id = R.id.container_daily_task;
      LinearLayout containerDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (containerDailyTask == null) {
        break missingId;
      }

      id = R.id.container_group_gift;
      LinearLayout containerGroupGift = ViewBindings.findChildViewById(rootView, id);
      if (containerGroupGift == null) {
        break missingId;
      }

      id = R.id.container_level;
      LinearLayout containerLevel = ViewBindings.findChildViewById(rootView, id);
      if (containerLevel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_group_gift;
      ImageView ivGroupGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupGift == null) {
        break missingId;
      }

      id = R.id.progress;
      // The same holds for the ExpProgressView type: a view of another class under the progress id
      // fails the cast, not the null test.
      ExpProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Looked up apart from recyclerView, so each list id must exist on its own; having one does
      // not satisfy the other.
      id = R.id.recycler_view_sender;
      RecyclerView recyclerViewSender = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSender == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tv_group_gift;
      TextView tvGroupGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGift == null) {
        break missingId;
      }

      id = R.id.tv_group_gift_empty;
      TextView tvGroupGiftEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGiftEmpty == null) {
        break missingId;
      }

      id = R.id.tv_group_gift_sender;
      TextView tvGroupGiftSender = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGiftSender == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_desc;
      TextView tvLevelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDesc == null) {
        break missingId;
      }

      id = R.id.tv_my_level;
      TextView tvMyLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new LiveGuardTaskFragmentBinding((LinearLayout) rootView, btnPay, btnSend, container,
          containerBottomBar, containerDailyTask, containerGroupGift, containerLevel, ivAvatar,
          ivGroupGift, progress, recyclerView, recyclerViewSender, tvExpire, tvGroupGift,
          tvGroupGiftEmpty, tvGroupGiftSender, tvLevel, tvLevelDesc, tvMyLevel, tvName, tvProgress);
    }
    // Example: if tv_name is absent, the checks stop there with id equal to R.id.tv_name,
    // tv_progress is never checked, and the message ends in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
