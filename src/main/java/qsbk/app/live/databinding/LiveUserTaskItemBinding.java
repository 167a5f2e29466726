/*
 * Binds a task-item layout whose root is a LinearLayout to six typed child views found by id.
 * Either inflate overload hands the new root to bind, which either returns a fully populated
 * binding or throws.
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

public final class LiveUserTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final View dot;

  @NonNull
  public final SimpleDraweeView ivImage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTitle;

  private LiveUserTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull View dot, @NonNull SimpleDraweeView ivImage, @NonNull TextView tvProgress,
      @NonNull TextView tvReward, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.dot = dot;
    this.ivImage = ivImage;
    this.tvProgress = tvProgress;
    this.tvReward = tvReward;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUserTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveUserTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated LinearLayout instead of the parent.
    // Here parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.live_user_task_item, parent, false);
    // Attaching needs a non-null parent, so passing null with attachToParent true ends in a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUserTaskItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of the labelled block with id still holding the id that failed.
    // Lookups run in field order, so if btn_action and dot are both absent, btn_action is the one
    // reported.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new LiveUserTaskItemBinding((LinearLayout) rootView, btnAction, dot, ivImage,
          tvProgress, tvReward, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
