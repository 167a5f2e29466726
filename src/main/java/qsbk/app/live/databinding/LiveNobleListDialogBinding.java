/*
 * Binds the live_noble_list_dialog layout: a FrameLayout root holding a redirect image button, an
 * empty-state placeholder, a banner image, a RecyclerView and a title. inflate produces an
 * unattached root and delegates to bind, which looks up the five children in field order. The
 * first child not found stops the lookup and raises an exception naming its ID.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.live.R;

public final class LiveNobleListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRedirect;

  @NonNull
  public final EmptyPlaceholderView empty;

  @NonNull
  public final SimpleDraweeView ivBanner;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvTitle;

  private LiveNobleListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnRedirect, @NonNull EmptyPlaceholderView empty,
      @NonNull SimpleDraweeView ivBanner, @NonNull RecyclerView recyclerview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRedirect = btnRedirect;
    this.empty = empty;
    this.ivBanner = ivBanner;
    this.recyclerview = recyclerview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNobleListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNobleListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the optional addView below does the attaching. A null
    // parent with attachToParent true therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.live_noble_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNobleListDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup. If btn_redirect, empty and iv_banner are found but
    // recyclerview is not, id is R.id.recyclerview when control leaves the block.
    int id;
    missingId: {
      id = R.id.btn_redirect;
      ImageView btnRedirect = ViewBindings.findChildViewById(rootView, id);
      if (btnRedirect == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      SimpleDraweeView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast needs a FrameLayout root.
      return new LiveNobleListDialogBinding((FrameLayout) rootView, btnRedirect, empty, ivBanner,
          recyclerview, tvTitle);
    }
    // Resolves the name of the failing ID so the message shows a resource name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
