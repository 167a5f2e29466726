/*
 * Wraps the live_game_web_help_dialog layout, whose root must be a FrameLayout. Both inflate
 * overloads inflate that layout and pass its root to bind. bind looks up the ImageView and the
 * QsbkWebView by id, then either returns a binding that holds them or throws naming the first id
 * it could not find.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.live.R;

public final class LiveGameWebHelpDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final QsbkWebView webview;

  private LiveGameWebHelpDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUp,
      @NonNull QsbkWebView webview) {
    this.rootView = rootView;
    this.ivUp = ivUp;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameWebHelpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameWebHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root rather than
    // parent, while parent still supplies LayoutParams. An attachToParent of true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.live_game_web_help_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameWebHelpDialogBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a break reports the first view not found. For example,
    // with iv_up present and webview absent, the message names webview.
    int id;
    missingId: {
      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.webview;
      QsbkWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new LiveGameWebHelpDialogBinding((FrameLayout) rootView, ivUp, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
