/*
 * Wraps the inflated barrage list item layout, a LinearLayout root that holds an icon and a text
 * view, and hands back typed references to those views. Callers either go through one of the two
 * inflate overloads, which both end in bind, or call bind on a view they already hold. bind checks
 * each child in order and fails on the first one that is missing.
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

public final class LiveBarrageListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView barrageIcon;

  @NonNull
  public final TextView barrageText;

  private LiveBarrageListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView barrageIcon, @NonNull TextView barrageText) {
    this.rootView = rootView;
    this.barrageIcon = barrageIcon;
    this.barrageText = barrageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBarrageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBarrageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // is done by hand below. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.live_barrage_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBarrageListItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last; it is named in the error when that view is missing.
    int id;
    missingId: {
      id = R.id.barrage_icon;
      SimpleDraweeView barrageIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrageIcon == null) {
        break missingId;
      }

      id = R.id.barrage_text;
      TextView barrageText = ViewBindings.findChildViewById(rootView, id);
      if (barrageText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new LiveBarrageListItemBinding((LinearLayout) rootView, barrageIcon, barrageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
