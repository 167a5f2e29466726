/*
 * Binds one row layout: a gift image loaded through a Fresco drawee view and a number-animating
 * text view, both inside a linear layout. Callers inflate the row, attached to a parent or not,
 * and bind resolves both children by id in order. It stops at the first child that is absent and
 * throws with that id's name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.widget.NumberAnimTextView;

public final class LiveGameCrystalResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivGift;

  @NonNull
  public final NumberAnimTextView tvContent;

  private LiveGameCrystalResultItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivGift, @NonNull NumberAnimTextView tvContent) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalResultItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the row keeps no layout params from its container; a RecyclerView or list
    // caller would normally use the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalResultItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the row itself, which is what bind expects as its
    // root.
    View root = inflater.inflate(R.layout.live_game_crystal_result_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalResultItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The assignment fixes the lookup's type, so a view with this id that is not a
      // NumberAnimTextView fails with a ClassCastException and not with the missing-view error.
      NumberAnimTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, and getRoot then returns it with
      // that type.
      return new LiveGameCrystalResultItemBinding((LinearLayout) rootView, ivGift, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
