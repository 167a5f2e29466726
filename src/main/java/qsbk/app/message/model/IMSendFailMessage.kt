/*
 * Local-option message that carries only the send-failure type constant.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMSendFailMessage : IMLocalOptionMessage(IMConstants.TYPE_SEND_FAIL)
