/*
 * Injects a simulated incoming IM message in dev mode. onReceive reads JSON from the "msg" extra
 * and parses it with MessageGson into an IMBaseMessage. It then hands the message to the IMKit
 * client's onMessageGet as if it had arrived normally. A null context or intent, or a non-dev
 * build, makes it return early. AdbImRegistrar registers it for ADB_ACTION.
 */
package adb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.RemixLogger
import app.config.ToastUtils2
import app.core.ext.isDevMode
import app.im.json.MessageGson
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.IMKit

/**
 * Injects a simulated IM message, given as JSON in the "msg" extra, in dev mode.
 */
class AdbImReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == context) return
        if (null == intent) return
        if (!isDevMode()) return

        val jsonString = intent.getStringExtra("msg")

        // Null, empty and whitespace-only extras are all rejected, with a warning log and a long
        // toast.
        if (jsonString.isNullOrBlank()) {
            // adb shell am broadcast -a "android.intent.action.adb_im" --es msg "<IMBaseMessage json>"
            RemixLogger.w(TAG, "模拟发送IM消息失败，未找到msg")
            ToastUtils2.Long("模拟发送IM消息失败，未找到msg")
            return
        }

        // Any exception from fetching the client, parsing or delivery is caught, so a bad payload
        // only logs and toasts instead of crashing the app.
        try {
            val client = IMKit.client()
            val message: IMBaseMessage = MessageGson.gson.fromJson(jsonString, IMBaseMessage::class.java)
            RemixLogger.d(TAG, "模拟发送IM消息: $message")
            client.onMessageGet(message)
        } catch (e: Exception) {
            RemixLogger.w(TAG, "模拟发送IM消息失败 ${e.message}")
            ToastUtils2.Long("模拟发送IM消息失败 ${e.message}")
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "adb"
        const val ADB_ACTION = "android.intent.action.adb_im"
    }
}
