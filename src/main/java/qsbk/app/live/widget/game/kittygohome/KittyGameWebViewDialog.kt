/*
 * Shows a web page in a dialog that fills the screen, sits at the bottom and does not dim what is
 * behind it. The page runs in a QsbkWebView that gets the registered JS plugins. The URL comes
 * from the arguments that of() sets, and initViews loads it with default web headers before it
 * sets up the view clients. A load error, a main-frame HTTP error or a close action from the page
 * dismisses the dialog, and dismissing destroys the web view.
 */
package qsbk.app.live.widget.game.kittygohome

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.web.plugin.JsPlugin
import net.RequestManager
import registry.PluginRegistry
import qsbk.app.core.ui.base.BaseViewBindingDialogFragment
import qsbk.app.core.web.ui.AppWebViewClient
import qsbk.app.core.web.ui.BridgeChromeClient
import qsbk.app.core.web.ui.QsbkWebView
import qsbk.app.core.web.ui.WebPluginHost
import qsbk.app.live.databinding.GameKittyDialogWebview2Binding
import com.bytedance.applog.tracker.ClickTracker

class KittyGameWebViewDialog : BaseViewBindingDialogFragment<GameKittyDialogWebview2Binding>(),WebPluginHost {
    /**
     * Empty string when there are no arguments or no url entry; it is read once, on first use.
     */
    private val url : String by lazy { arguments?.getString("url") ?: "" }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> GameKittyDialogWebview2Binding = GameKittyDialogWebview2Binding::inflate

    override fun getCurActivity(): Activity? {
        return this.activity
    }

    override fun initViews(view: View) {
        val handleRequestUrl = RequestManager.handleRequestUrl(url);
        // The flag tells the header builder whether handleRequestUrl changed the URL.
        ClickTracker.loadUrl(binding.webView, handleRequestUrl, RequestManager.getDefaultWebHeaders(url != handleRequestUrl))
        // The clients and plugins are attached only after loadUrl has been called.
        binding.webView.let{ initWebView(it) }

    }

    override fun setFocusPlugin(plugin: JsPlugin?) {

    }

    companion object {
        fun of(url: String): KittyGameWebViewDialog {
            val frag = KittyGameWebViewDialog()
            val bundle = Bundle()
            bundle.putString("url", url)
            frag.arguments = bundle
            return frag
        }
    }

    private fun initWebView(webview: QsbkWebView) {
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.init(this, PluginRegistry.getInstance().pluginMap)
        webview.webViewClient = object : AppWebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                dismiss()
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                // isForMainFrame needs API 21, so on older devices HTTP errors never close the
                // dialog; errors for subresources such as images are ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame) {
                        dismiss()
                    }
                }
            }
        }
        webview.webChromeClient = object : BridgeChromeClient() {
            override fun onCloseAction(action: String?) {
                dismiss()
            }
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        binding.webView.onDestroy()
        super.onDismiss(dialog)
    }

    override fun getHeightLayout(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWidthLayout(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.BOTTOM
    /**
     * Forwards a plugin's request to the host activity, so the result goes to the activity and not
     * to this fragment; nothing happens once the fragment is detached.
     */
    override fun startActivityForResult(plugin: JsPlugin?, intent: Intent?, requestCode: Int) {
        activity?.apply {
            startActivityForResult(intent, requestCode)
        }
    }
}
