/*
 * Base receive-side processor that wraps the rest of the chain. It transforms the incoming message
 * with preProcessMessage and forwards the result via proceed. It then returns postProcessMessage
 * applied to whatever the downstream processors returned.
 */
package app.timer

import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage

abstract class ReceiveProcessor : MessageProcessor {

    val TAG = "IMReceiveProcessor"

    /**
     * Always calls proceed, so a ReceiveProcessor cannot be the final processor in a chain.
     */
    override val intercept: suspend (scope: ImClient, chain: MessageProcessor.Chain) -> IMBaseMessage =
        { scope: ImClient, chain: MessageProcessor.Chain ->
            val originalMessage = chain.pre()
            val preMessage: IMBaseMessage =
                preProcessMessage(scope, originalMessage)

            val newMessage = chain.proceed(preMessage)

            postProcessMessage(scope, newMessage)
        }

    /**
     *  前置添加
     */
    open suspend fun preProcessMessage(scope: ImClient, iMBaseMessage: IMBaseMessage): IMBaseMessage {
        return iMBaseMessage
    }

    /**
     * 后置添加
     */
    open suspend fun postProcessMessage(scope: ImClient, iMBaseMessage: IMBaseMessage): IMBaseMessage {
        return iMBaseMessage
    }

}
