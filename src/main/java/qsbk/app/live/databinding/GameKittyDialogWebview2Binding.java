/*
 * Gives typed access to the game_kitty_dialog_webview2 layout, whose FrameLayout root holds a
 * QsbkWebView. The inflate overloads create that tree and pass its root to bind. bind looks up the
 * web view by id and either returns a binding or throws naming the absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.live.R;

public final class GameKittyDialogWebview2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final QsbkWebView webView;

  private GameKittyDialogWebview2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gameContainer, @NonNull QsbkWebView webView) {
    this.rootView = rootView;
    this.gameContainer = gameContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyDialogWebview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only provides the root's layout parameters
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_dialog_webview2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogWebview2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as gameContainer, so id is still unassigned here, and no break can
      // happen before the web_view lookup sets it; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      FrameLayout gameContainer = (FrameLayout) rootView;

      id = R.id.web_view;
      QsbkWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new GameKittyDialogWebview2Binding((FrameLayout) rootView, gameContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
