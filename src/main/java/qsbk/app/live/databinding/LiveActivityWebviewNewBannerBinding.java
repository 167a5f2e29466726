/*
 * Binds the live_activity_webview_new_banner layout, whose root is itself a QsbkWebView, so there
 * is no child lookup and bind can't fail on a missing id. inflate passes the root to bind, which
 * exposes the same web view both as getRoot() and as webViewBanner.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.live.R;

public final class LiveActivityWebviewNewBannerBinding implements ViewBinding {
  @NonNull
  private final QsbkWebView rootView;

  @NonNull
  public final QsbkWebView webViewBanner;

  private LiveActivityWebviewNewBannerBinding(@NonNull QsbkWebView rootView,
      @NonNull QsbkWebView webViewBanner) {
    this.rootView = rootView;
    this.webViewBanner = webViewBanner;
  }

  @Override
  @NonNull
  public QsbkWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityWebviewNewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityWebviewNewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_activity_webview_new_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityWebviewNewBannerBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException carrying the message rootView, before
    // either cast runs.
    Objects.requireNonNull(rootView, "rootView");

    // webViewBanner and rootView end up as the same object; a root of any other type throws
    // ClassCastException.
    QsbkWebView webViewBanner = (QsbkWebView) rootView;

    return new LiveActivityWebviewNewBannerBinding((QsbkWebView) rootView, webViewBanner);
  }
}
