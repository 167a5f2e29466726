/*
 * Holds the views of the live_message_item layout: a RelativeLayout root, the tvAddOne
 * LinearLayout and the tvContent text view. inflate builds the tree and delegates to bind, which
 * resolves the two children in order. bind returns the holder only when both exist; otherwise it
 * throws with the missing resource name.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

public final class LiveMessageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tvAddOne;

  @NonNull
  public final TextView tvContent;

  private LiveMessageItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tvAddOne,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvAddOne = tvAddOne;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_message_item, parent, false);
    // The view is always inflated detached and then attached only when requested, so there is one
    // path through inflate. A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMessageItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_add_one;
      LinearLayout tvAddOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOne == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new LiveMessageItemBinding((RelativeLayout) rootView, tvAddOne, tvContent);
    }
    // getResourceName yields the full package:type/entry form, so the message names the exact
    // layout ID. For example, it names the tv_content entry when only tvAddOne was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
