/*
 * Reacts to an authentication-failure message in the receive pipeline by resetting the IM client,
 * always on the main thread. The message is returned unchanged, so later stages still see it.
 */
package app.im.processor2

import android.os.Looper
import android.util.Log
import app.timer.ReceiveProcessor
import app.schedule.ThreadRunner
import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMAuthFailMessage

class AuthFailProcessor : ReceiveProcessor() {

    private fun gotoLoginPage(message: IMAuthFailMessage) {
        // On the main thread the reset happens at once; otherwise LoginRedirectTask is posted to
        // the main thread, so the reset may run after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            IMKit.client().reset()
        } else {
            ThreadRunner.runInMain(LoginRedirectTask())
        }
        message.desc?.apply {
            val reason = reason
        }
    }

    /**
     * Runnable that performs the reset once it reaches the main thread.
     */
    class LoginRedirectTask : Runnable {
        override fun run() {
            IMKit.client().reset()
        }
    }

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        Log.d("IMManager", "IMOtherMessageProcessor processMessage");
        // Messages of any other type pass through untouched.
        if (message is IMAuthFailMessage) {
            gotoLoginPage(message)
        }
        return message
    }
}
