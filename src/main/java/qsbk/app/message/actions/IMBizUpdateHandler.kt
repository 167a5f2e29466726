/*
 * Applies server-sent state changes to chat messages that are already stored locally. Each item in
 * the action's list is matched by client id, its new label, status and gift titles are copied onto
 * the message's payload, and the UI is refreshed if anything changed. The message is then saved to
 * memory and storage and a stale reward tip may be dropped. Items are handled one after another. A
 * missing message skips only that item, but a failed identity check throws and ends the whole
 * loop.
 */
package qsbk.app.message.actions

import app.message.action.UpdateStateAction
import android.text.TextUtils
import app.im.action.ActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.ImLog
import app.im.manager.IMManager
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMAccostData
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMData
import im.stats.ImStatReporter

internal object IMBizUpdateHandler : ActionHandler<UpdateStateAction> {

    override suspend fun handle(action: UpdateStateAction, imClient: IMManager) {
        with(imClient) {
            action.data.apply {
                ImLog.d("IMManager", "markMsgUpdate ${msgList?.size}")
                msgList?.forEach { item ->
                    val oldMsg = localRepo.getMessage(item.clientId)
                    // The return at the next step acts as a continue, so later items are still
                    // processed.
                    if (oldMsg == null) {
                        ImLog.d(
                            "IMManager",
                            "没有找到消息client_id${item.clientId}，消息更新失败")
                        return@forEach
                    }
                    // Both gift titles get the same desc text, whatever the item's label or
                    // status.
                    if (oldMsg.data is IMAccostData) {
                        (oldMsg.data as? IMAccostData)?.giftData?.fromTitle = item.desc
                        (oldMsg.data as? IMAccostData)?.giftData?.toTitle = item.desc
                    }
                    (oldMsg.data as? IMData)?.let { imData ->
                        var changed = false
                        // An empty label leaves the stored label alone, so an update cannot clear
                        // it.
                        if (!TextUtils.isEmpty(item.label)) {
                            imData.label = item.label
                            changed = true
                        }
                        // A missing stored status always counts as a change. For example, stored 0
                        // and incoming 1 differ, so the status becomes 1.
                        if (imData.status == null || imData.status?.toInt() != item.status) {
                            imData.status = item.status
                            changed = true
                        }
                        // Listeners are notified only for chat messages whose label or status
                        // really changed.
                        if (changed) {
                            if (oldMsg is IMChatMessage) {
                                oldMsg.notifyUpdateAllUI()
                                ImLog.d("IMManager", "更新消息 label ${imData.label}")
                            }
                        }
                    }
                    withContext(Dispatchers.IO) {
                        val auth = imUserId
                        // Throwing here leaves withContext and forEach, so the remaining items are
                        // not updated.
                        if (auth.isNullOrEmpty() || !oldMsg.isMine(auth)) {
                            throw IMException("auth is null")
                        }
                        // An update is a re-dispatch, so the unread count is left alone
                        val resend = true
                        if (!resend && oldMsg.needIncreaseUnreadNum() && oldMsg.state == IMChatMessage.STATE_UNREAD) {
                            unreadData.addUnread(oldMsg)
                        }
                        // The in-memory contact and message caches are updated on the main thread
                        // before the storage write.
                        withContext(Dispatchers.Main.immediate) {
                            memLayer.updateContactLastMsg(auth, oldMsg)
                            memLayer.updateMsgInMemory(oldMsg)
                        }
                        // A contact is built only when the message needs a session; otherwise only
                        // the message row is written.
                        val contact = if (oldMsg.needCreateSession()) {
                            imFactory.createContact(auth, oldMsg)
                        } else {
                            null
                        }
                        ImLog.v("IMManager", "updateMsgInDatabase " + contact + " with " + oldMsg)
                        if (contact == null) {
                            localRepo.insertMessage(oldMsg)
                        } else {
                            localRepo.updateMessageAndContact(contact, oldMsg)
                        }
                    }
                    withContext(Dispatchers.Main.immediate) {
                        // The tip is considered only when this session's message list holds the
                        // updated message.
                        memLayer.updateSessionLiveData(oldMsg.contactId) { session ->
                            if (session.messages.contains(oldMsg)) {
                                val impressQueryTip =
                                    session.messages.lastOrNull { it.type == IMConstants.TYPE_REPLY_REWARD_TIPS }
                                if (impressQueryTip != null) {
                                    // The -1001 tip goes once the session holds a message with a non-zero status
                                    val lastGiftMsg = session.messages.lastOrNull { m -> m.data != null && m.data is IMData && (m.data as IMData).status?.toInt() != 0 }
                                    if (lastGiftMsg != null) {
                                        session.removeTypeMessage(IMConstants.TYPE_REPLY_REWARD_TIPS)
                                        // The tip is removed from both the live session and
                                        // storage, so it does not come back on reload.
                                        localRepo.deleteSessionTypeMsg(
                                            session.contactId,
                                            IMConstants.TYPE_REPLY_REWARD_TIPS
                                        )

                                    }
                                }
                            }
                        }
                    }
                    // Only status 1 is reported as a successful receive.
                    if (item.status == 1) {
                        ImStatReporter.statChatReceiveSuccess(oldMsg)
                    }
                }

            }
        }
    }
}
