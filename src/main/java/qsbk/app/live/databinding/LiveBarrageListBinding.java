/*
 * Binds the barrage list layout's RecyclerView and arrow image. inflate creates the layout and
 * passes its root to bind, which looks up both by id and throws, naming the first one missing.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveBarrageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView barrageList;

  @NonNull
  public final ImageView ivBarrageArrow;

  private LiveBarrageListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView barrageList, @NonNull ImageView ivBarrageArrow) {
    this.rootView = rootView;
    this.barrageList = barrageList;
    this.ivBarrageArrow = ivBarrageArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBarrageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBarrageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Adding the root happens below when requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.live_barrage_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBarrageListBinding bind(@NonNull View rootView) {
    int id;
    // The id of each lookup is stored first, so a break from this block leaves the missing id
    // available for the message.
    missingId: {
      id = R.id.barrage_list;
      RecyclerView barrageList = ViewBindings.findChildViewById(rootView, id);
      if (barrageList == null) {
        break missingId;
      }

      id = R.id.iv_barrage_arrow;
      ImageView ivBarrageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBarrageArrow == null) {
        break missingId;
      }

      // Both children exist by this point; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LiveBarrageListBinding((LinearLayout) rootView, barrageList, ivBarrageArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
