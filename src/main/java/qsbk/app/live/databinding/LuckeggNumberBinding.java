/*
 * Binds a LinearLayout-rooted layout that holds a single NumberAnimTextView child. Inflation goes
 * through bind, which finds that child by id below the root. If the child is missing, bind throws
 * a NullPointerException that names the id.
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

import qsbk.app.live.R;
import qsbk.app.live.widget.NumberAnimTextView;

public final class LuckeggNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberAnimTextView tvLuckyeggNum;

  private LuckeggNumberBinding(@NonNull LinearLayout rootView,
      @NonNull NumberAnimTextView tvLuckyeggNum) {
    this.rootView = rootView;
    this.tvLuckyeggNum = tvLuckyeggNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckeggNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckeggNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the LinearLayout rather than parent. The addView that follows
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.luckegg_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckeggNumberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // With one required child, the labelled block has one exit. A null lookup breaks out with id
    // equal to R.id.tv_luckyegg_num, and that id's resource name goes into the message.
    missingId: {
      id = R.id.tv_luckyegg_num;
      NumberAnimTextView tvLuckyeggNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckyeggNum == null) {
        break missingId;
      }

      return new LuckeggNumberBinding((LinearLayout) rootView, tvLuckyeggNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
