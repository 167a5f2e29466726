/*
 * Binds a history entry row: a LinearLayout root holding a gift image and a count text. Both
 * inflate overloads inflate the layout and end in bind. bind looks up the gift image, then the
 * count text, and constructs the binding only when both are present. If either is missing, it
 * throws a NullPointerException naming the first id not found.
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

public final class LiveGameCrystalMyHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivGift;

  @NonNull
  public final TextView tvCount;

  private LiveGameCrystalMyHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivGift, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameCrystalMyHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply and the row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameCrystalMyHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is invoked on it.
    View root = inflater.inflate(R.layout.live_game_crystal_my_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameCrystalMyHistoryItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The gift image is checked before the count, so if both are missing, iv_gift is reported.
      id = R.id.iv_gift;
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // Both children were found; only now is the root cast to LinearLayout, and any other root
      // type fails here.
      return new LiveGameCrystalMyHistoryItemBinding((LinearLayout) rootView, ivGift, tvCount);
    }
    // Looks up the resource name of the failing id so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
