/*
 * Wraps a layout made of a single TextView and exposes it both as the root and as tvTxt, which are
 * the same object.
 */
package qsbk.app.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import qsbk.app.message.R;

public final class ItemImShortTxtLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTxt;

  private ItemImShortTxtLayoutBinding(@NonNull TextView rootView, @NonNull TextView tvTxt) {
    this.rootView = rootView;
    this.tvTxt = tvTxt;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImShortTxtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImShortTxtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_im_short_txt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImShortTxtLayoutBinding bind(@NonNull View rootView) {
    // An explicit null check makes a null argument fail with the parameter name instead of inside
    // the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root itself is the text view, so a root of any other
    // type throws ClassCastException here.
    TextView tvTxt = (TextView) rootView;

    return new ItemImShortTxtLayoutBinding((TextView) rootView, tvTxt);
  }
}
