/*
 * Queues incoming IM messages and processes them one at a time on a dedicated consumer thread.
 * onNewMessage sends each message into a channel from a producer thread, and the loop launched by
 * start takes it. The loop runs the message through the caller's and built-in ReceiveProcessors in
 * imClient's order, then hands the result to every ReceiveListener on the main thread. reset stops
 * the loop and closes the channel.
 */
package app.im.processor3

import app.exception.IMExceptionHandler
import app.log.ImLog
import app.im.manager.IMManager
import app.sync.NamedThreadFactory
import app.timer.MessageProcessor
import app.timer.Orderable
import app.timer.ReceiveProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qsbk.app.im.model.IMBaseMessage
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class IMReceiveController(
    private val imClient: IMManager,
    private val coroutineScope: CoroutineScope,
    private val receiveProcessors: List<ReceiveProcessor>
) {

    /**
     * A default Channel() has no buffer, so each send in onNewMessage suspends until the consume
     * loop receives that message.
     */
    private var messageQueue: Channel<IMBaseMessage> = Channel()

    private val builtInReceiveProcessors: ArrayList<ReceiveProcessor> = arrayListOf()

    private val innerErrorHandler = IMExceptionHandler(imClient.errorHandler)
    private var receiveJob: Job? = null
    /**
     * Iteration over a CopyOnWriteArrayList uses a snapshot, so adding or removing listeners
     * during delivery cannot throw ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ReceiveListener>()

    /**
     * Each single-thread dispatcher serialises its side: messages are processed one by one, and
     * waiting sends never block the onNewMessage caller.
     */
    private val consumeDispatcher =
        Executors.newSingleThreadExecutor(NamedThreadFactory("IM-Rec-Consume")).asCoroutineDispatcher()
    private val produceDispatcher =
        Executors.newSingleThreadExecutor(NamedThreadFactory("IM-Rec-Produce")).asCoroutineDispatcher()

    fun start(builtInProcessors: List<ReceiveProcessor>) {
        // Clearing first means each start replaces the built-in processors instead of appending to
        // them.
        builtInReceiveProcessors.clear()
        builtInReceiveProcessors.addAll(builtInProcessors)
        receiveJob = coroutineScope.launch(consumeDispatcher + innerErrorHandler) {
            while (isActive) {
                val takeMessage = messageQueue.receive()
                ImLog.d("IMManager", "message take from queue $takeMessage")
                try {
                    val receivedMessage = getProcessedMsgWithChain(takeMessage)
                    listeners.forEach {
                        // Listeners run one after another on the main thread, and the consume loop
                        // waits for each before taking the next message.
                        withContext(Dispatchers.Main.immediate) {
                            it.onReceiveAfterProceed(receivedMessage)
                        }
                    }
                } catch (e: Throwable) {
                    // 消息处理异常后，不能让协程挂了，不然就接受不到消息了。
                    e.printStackTrace()
                    innerErrorHandler.handleException(coroutineContext, e)
                }
            }
        }
    }

    private suspend fun getProcessedMsgWithChain(message: IMBaseMessage): IMBaseMessage {

        val imScope = IMManager.ImScope(imClient)

        val chainList = ArrayList<ReceiveProcessor>()
        chainList.addAll(receiveProcessors)
        chainList.addAll(builtInReceiveProcessors)
        // A new list is built and sorted for every message, so the chain always reflects the
        // current builtInReceiveProcessors and processorOrder.
        chainList.sortWith(Orderable.OrderComparator(imClient.processorOrder))
        ImLog.v(
            "IMManager",
            "msg receive cross processor[${chainList.size}] = \n ${chainList.joinToString("\n")}"
        )

        val chain = MessageProcessor.ChainImpl(imScope, chainList, 0, message)
        return chain.proceed(message)
    }

    fun onNewMessage(message: IMBaseMessage) {
        coroutineScope.launch(produceDispatcher + innerErrorHandler) {
            messageQueue.send(message)
        }
    }

    fun addReceiveListener(listener: ReceiveListener) {
        listeners.add(listener)
    }

    fun removeReceiveListener(listener: ReceiveListener) {
        listeners.remove(listener)
    }

    fun reset() {
        // After cancel and close, later sends launched by onNewMessage fail inside their own
        // coroutines.
        receiveJob?.cancel()
        messageQueue.close()
    }


}
