/*
 * Registers processors for incoming messages with the IM client for one chat, and marks the
 * session read on every resume. The processors are built once at construction. An observer on the
 * fragment's view lifecycle adds them on create and removes the same instances on destroy, so they
 * are registered only while the view lives. With a null contact nothing is registered or marked
 * read.
 */
package qsbk.app.message.chat.presenter

import app.message.action.IMMarkSessionReadAction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.im.processor.BalanceUpdateProcessor
import chat.ChatMessageHandler
import qsbk.app.message.IMKit
import qsbk.app.message.chat.ChatToPersonFragment
import qsbk.app.message.model.IMContact
import app.im.processor2.ReadStateProcessor
import app.timer.ReceiveProcessor

class IMMessageProcessorPresenter(fragment: ChatToPersonFragment, contact: IMContact?, val view: ChatMessageHandler) : IMBaseSingleChatPresenter(fragment, contact) {

    /**
     * Counts messages that arrive while the list is neither at the bottom nor scrolling there; it
     * is changed only by the read-state callback.
     */
    private var newMessageCount = 0

    init {
        initProcessors()
    }

    private fun generateFreeCardProcessor(): ReceiveProcessor = FreeCardProcessor(view)

    private fun generateGiftProcessor(): ReceiveProcessor = GiftProcessor(view, contact)

    private fun generateUserLevelProcessor(): ReceiveProcessor = UserLevelProcessor(view)

    private fun initProcessors() {
        contact?.let { contact ->
            val newMessageProcessor = ReadStateProcessor(contact.contactId, view,
                fragment) {
                // The count rises only while the reader is scrolled away from the end, for example
                // reading older history; a message that arrives while the list is at the bottom
                // leaves it unchanged.
                if (!view.isOnBottom() && !view.isChatScrollingToBottom()) {
                    newMessageCount++
                }
            }
            val balanceUpdateProcessor = BalanceUpdateProcessor(view)
            val giftProcessor = generateGiftProcessor()
            val freeCardProcessor = generateFreeCardProcessor()
            val userLevelProcessor = generateUserLevelProcessor()
            // If the fragment is already gone at construction, lifecycleOwner is null and no
            // processor is ever registered.
            lifecycleOwner?.let { owner ->
                owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                        IMKit.client().addReceiveProcessor(newMessageProcessor)
                        IMKit.client().addReceiveProcessor(balanceUpdateProcessor)
                        IMKit.client().addReceiveProcessor(freeCardProcessor)
                        IMKit.client().addReceiveProcessor(giftProcessor)
                        IMKit.client().addReceiveProcessor(userLevelProcessor)
                    }

                    // Removes exactly the instances added in onCreate, so the client holds no
                    // processors for this view after it is destroyed.
                    override fun onDestroy(owner: LifecycleOwner) {
                        IMKit.client().removeReceiveProcessor(newMessageProcessor)
                        IMKit.client().removeReceiveProcessor(balanceUpdateProcessor)
                        IMKit.client().removeReceiveProcessor(freeCardProcessor)
                        IMKit.client().removeReceiveProcessor(giftProcessor)
                        IMKit.client().removeReceiveProcessor(userLevelProcessor)
                    }
                })
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        contact?.let { contact ->
            IMKit.client().launchBlock {
                // Runs the mark-read action inside the client's launchBlock, keyed by the contact
                // id.
                it.runAction(IMMarkSessionReadAction(contact.contactId))
            }
        }
    }
}
