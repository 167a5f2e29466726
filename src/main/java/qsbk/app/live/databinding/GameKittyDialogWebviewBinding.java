/*
 * Gives typed access to the game_kitty_dialog_webview layout: a ConstraintLayout root that also
 * serves as gameContainer, a FrameLayout content area, an ImageView, a Space and a QsbkWebView.
 * The inflate overloads build the tree and hand its root to bind. bind resolves the four children
 * by id in a fixed order and either returns a filled binding or throws naming the first absent id.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.live.R;

public final class GameKittyDialogWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as FrameLayout here, while the store dialog binding reads the same cl_kitty_content
   * id as a ConstraintLayout, so each layout must supply the type its own binding expects.
   */
  @NonNull
  public final FrameLayout clKittyContent;

  @NonNull
  public final ConstraintLayout gameContainer;

  @NonNull
  public final ImageView ivHeadIcon;

  @NonNull
  public final Space space1;

  @NonNull
  public final QsbkWebView webView;

  private GameKittyDialogWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clKittyContent, @NonNull ConstraintLayout gameContainer,
      @NonNull ImageView ivHeadIcon, @NonNull Space space1, @NonNull QsbkWebView webView) {
    this.rootView = rootView;
    this.clKittyContent = clKittyContent;
    this.gameContainer = gameContainer;
    this.ivHeadIcon = ivHeadIcon;
    this.space1 = space1;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKittyDialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKittyDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only shapes its layout parameters and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.game_kitty_dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKittyDialogWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cl_kitty_content;
      FrameLayout clKittyContent = ViewBindings.findChildViewById(rootView, id);
      if (clKittyContent == null) {
        break missingId;
      }

      // No lookup: the root is cast and reused, so a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-id message.
      ConstraintLayout gameContainer = (ConstraintLayout) rootView;

      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.web_view;
      QsbkWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new GameKittyDialogWebviewBinding((ConstraintLayout) rootView, clKittyContent,
          gameContainer, ivHeadIcon, space1, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
