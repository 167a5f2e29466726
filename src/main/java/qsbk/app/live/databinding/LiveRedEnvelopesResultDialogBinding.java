/*
 * Binds the views of the live_red_envelopes_result_dialog layout to typed fields. Either inflate
 * overload creates the view tree and hands it to bind. bind finds each child by ID, stops at the
 * first one that is absent, and otherwise builds the binding through the private constructor.
 * getRoot then returns the FrameLayout at the top of the tree, and callers may also call bind
 * directly on a view that is already inflated.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.live.R;

/**
 * Instances exist only after bind has found every child, so each public view field is non-null for
 * the binding's whole life.
 */
public final class LiveRedEnvelopesResultDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnViewOthers;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llFailed;

  @NonNull
  public final LinearLayout llRecord;

  /**
   * Typed as RefreshRecyclerView; if the view under this ID were of another class, the assignment
   * in bind would throw ClassCastException.
   */
  @NonNull
  public final RefreshRecyclerView recyclerview;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTips;

  private LiveRedEnvelopesResultDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnViewOthers, @NonNull ImageView ivClose, @NonNull ImageView ivTitle,
      @NonNull ImageView ivUp, @NonNull LinearLayout llContent, @NonNull LinearLayout llFailed,
      @NonNull LinearLayout llRecord, @NonNull RefreshRecyclerView recyclerview,
      @NonNull TextView tvDiamond, @NonNull TextView tvSize, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnViewOthers = btnViewOthers;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.ivUp = ivUp;
    this.llContent = llContent;
    this.llFailed = llFailed;
    this.llRecord = llRecord;
    this.recyclerview = recyclerview;
    this.tvDiamond = tvDiamond;
    this.tvSize = tvSize;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRedEnvelopesResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRedEnvelopesResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params and the
    // returned view is the layout's own root, which bind needs; attaching would make inflate
    // return the parent instead.
    View root = inflater.inflate(R.layout.live_red_envelopes_result_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRedEnvelopesResultDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried;
    // only a full pass reaches the return. If both iv_close and tv_tips were absent, the break at
    // iv_close fires first and only iv_close is named.
    missingId: {
      id = R.id.btn_view_others;
      Button btnViewOthers = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOthers == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_failed;
      LinearLayout llFailed = ViewBindings.findChildViewById(rootView, id);
      if (llFailed == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RefreshRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView tvDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamond == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes the top element is a FrameLayout; any other root class passed to bind
      // throws ClassCastException here.
      return new LiveRedEnvelopesResultDialogBinding((FrameLayout) rootView, btnViewOthers,
          ivClose, ivTitle, ivUp, llContent, llFailed, llRecord, recyclerview, tvDiamond, tvSize,
          tvTips);
    }
    // Turns the numeric ID back into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
