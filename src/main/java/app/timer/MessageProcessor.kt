/*
 * Defines an interceptor chain for IMBaseMessage. Each processor's intercept gets the ImClient and
 * a Chain. It reads the incoming message through pre and may pass a message on with proceed, which
 * runs the next processor and returns that processor's result.
 */
package app.timer

import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage

interface MessageProcessor : Processor {


    val intercept: suspend (scope: ImClient, chain: Chain) -> IMBaseMessage

    interface Chain {
        fun pre(): IMBaseMessage

        val index: Int

        fun copy(index: Int, iMBaseMessage: IMBaseMessage): Chain

        suspend fun proceed(newMessage: IMBaseMessage): IMBaseMessage
    }

    class ChainImpl(
        private val scope: ImClient,
        private val processors: List<MessageProcessor>,
        override val index: Int = 0,
        private val message: IMBaseMessage
    ) : Chain {

        override fun copy(index: Int, iMBaseMessage: IMBaseMessage): Chain {
            return ChainImpl(
                scope,
                processors,
                index,
                iMBaseMessage
            )
        }

        override fun pre(): IMBaseMessage {
            return message
        }

        override suspend fun proceed(newMessage: IMBaseMessage): IMBaseMessage {
            // The chain's index names the processor to run next, so the callee sees a chain with
            // index + 1. Once index reaches processors.size, proceed throws
            // IndexOutOfBoundsException, so the last processor must return without proceeding.
            val next: MessageProcessor = processors[index]
            val newChain = copy(index + 1, newMessage)
            return next.intercept(scope, newChain)
        }
    }

}
