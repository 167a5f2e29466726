/*
 * Turns the msg text of a broadcast into a live message and passes it to the live room's websocket
 * handler. onReceive takes the activity from getActivityReflect, reads its presenter by reflection
 * and has LiveMessageMocker build a message from the text and the presenter's image templates. It
 * then calls receiveMsgAndNotify on the handler reflectively and logs the message. Each failed
 * step returns early, with a toast only in dev mode.
 */
package qsbk.app.live.mock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.RemixLogger
import app.config.ToastUtils2
import app.core.ext.isDevMode
import app.live.mock.LiveMessageMocker
import app.live.mock.getActivityReflect
import app.live.parse.LiveMessageParser
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.live.websocket.LiveWebSocketPresenter

class LiveWebSocketAdbBroadcast : BroadcastReceiver() {
    private fun getLiveWebSocketPresenter(): LiveWebSocketPresenter? {
        val activity = getActivityReflect()
        val liveBaseActivity: LiveBaseActivity? = if (activity is LiveBaseActivity) activity else null
        if (liveBaseActivity == null) {
            return null
        }
        // The field is read from the direct superclass of the activity's class. If it isn't
        // declared there, getDeclaredField throws, and the catch in onReceive reports it.
        val field = liveBaseActivity.javaClass.superclass!!.getDeclaredField("mWebSocketPresenter")
        field.isAccessible = true
        val presenter = field.get(liveBaseActivity)
        return if (presenter is LiveWebSocketPresenter) presenter else null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        val msg: String? = intent.getStringExtra("msg")
        // Text made only of spaces is rejected the same way as a missing extra.
        if (msg == null || msg.isBlank()) {
            if (isDevMode()) {
                ToastUtils2.Long("未找到msg")
            }
            return
        }
        try {
            val liveWebSocketPresenter = getLiveWebSocketPresenter()
            if (liveWebSocketPresenter == null) {
                if (isDevMode()) {
                    ToastUtils2.Long("liveWebSocketPresenter未找到")
                }
                return
            }
            val imageTemplateMap = liveWebSocketPresenter.imageTemplateMap
            val liveMessage = LiveMessageMocker.mock(msg, imageTemplateMap)
            if (liveMessage == null) {
                if (isDevMode()) {
                    ToastUtils2.Long("liveMessage为null")
                }
                return
            }
            var webSocketHandler = liveWebSocketPresenter.attachedWebSocketHandler
            // Without an attached handler, a new parser from LiveMessageParser.create() receives
            // the message.
            if (webSocketHandler == null) {
                webSocketHandler = LiveMessageParser.create()
            }
            // The method must be declared on the handler class's direct superclass and take
            // exactly one Any parameter.
            val method = webSocketHandler!!.javaClass.superclass!!.getDeclaredMethod("receiveMsgAndNotify", Any::class.java)
            method.isAccessible = true
            method.invoke(webSocketHandler, liveMessage)
            printInfoMessage(liveMessage)
            method.isAccessible = false
        } catch (e: Exception) {
            if (isDevMode()) {
                ToastUtils2.Long(e.message)
            }
            e.printStackTrace()
        }
    }

    private fun printInfoMessage(liveMessage: Any) {
        RemixLogger.i("WebSocketHandler", "receive#bytes#message: $liveMessage")
    }

    companion object {
        /**
         * A broadcast must use this action to reach onReceive through the helper's registration.
         */
        const val ADB_ACTION = "android.intent.action.adb_room_websocket"
        const val TAG = "adb"
    }
}
