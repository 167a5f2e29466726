/*
 * For a recharge-result message with content, runs work through DelayedTaskRunner.runInMain. That
 * work posts a two-second delayed toast of the content on the app handler and forces a config
 * refresh; the message is returned unchanged.
 */
package app.im.processor

import app.config.AppServices
import app.config.ConfigManager
import app.config.ToastUtils2
import app.im.manager.ImClient
import app.time.DelayedTaskRunner
import app.timer.ReceiveProcessor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMRechargeResultMessage
import qsbk.app.pay.ui.PayActivity

class RechargeResultProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMRechargeResultMessage) {
            message.data
                ?.content
                ?.also {
                    DelayedTaskRunner.runInMain {
                        // The activity check runs when the delayed block fires, not when it is
                        // posted, so a user who leaves PayActivity within 2000 ms still gets the
                        // toast.
                        AppServices.instance.handler.postDelayed(
                            {
                                // 2s后不在支付页时再 toast
                                val needToastInLiveRoom = AppServices.instance.attachedActivity !is PayActivity
                                if (needToastInLiveRoom) ToastUtils2.Long(it)
                            }, 2000
                        )
                        // 更新配置信息
                        ConfigManager.instance().updateConfigInfo(true)
                    }
                }
        }
        return message
    }
}
