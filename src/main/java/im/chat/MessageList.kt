/*
 * Keeps one contact's messages in an ArrayList sorted by the comparator, newest first by default.
 * Every mutator except clear runs inside modifyAndUpdateCallback, which calls the overridable
 * modifyBeforeUpdate hook after the change. dataState uses the three companion constants.
 */
package im.chat

/**
 * Description:一个消息的集合类
 */
open class MessageList<T : ChatMessage>(
    val contactId: String,
    val messages: ArrayList<T>,
    var dataState: Int = STATE_IDLE,
    private var messageComparator: Comparator<T> = Comparator { o1, o2 ->
        when {
            // Sorts by timeMs in descending order, so a message at 9 comes before one at 5.
            // Because sortWith is stable, equal times keep their insertion order.
            o1.timeMs > o2.timeMs -> -1
            o1.timeMs == o2.timeMs -> 0
            else -> {
                1
            }
        }
    }
) {

    companion object {

        const val STATE_LOADING = 0
        const val STATE_COMPLETE = 1
        const val STATE_IDLE = 2
    }

    // Appends the message and then re-sorts the whole list, so the list stays ordered after each
    // add.
    open fun addMessage(message: T) {
        modifyAndUpdateCallback {
            messages.add(message)
            messages.sortWith(messageComparator)
        }
    }

    // Skips any message the list already contains according to the elements' equals, then sorts
    // once after all the appends.
    open fun addMessagesToEnd(newMessages: Collection<T>) {
        modifyAndUpdateCallback {
            newMessages.forEach {
                if (!messages.contains(it)) {
                    messages.add(it)
                }
            }
            messages.sortWith(messageComparator)
        }
    }

    // Empties the list directly, without going through modifyBeforeUpdate.
    open fun clear() {
        messages.clear()
    }

    open fun modifyAndUpdateCallback(block: () -> Unit) {
        block()
        modifyBeforeUpdate()
    }

    // Returns true when a message was added or removed. It returns false when an existing message
    // was refreshed in place: the copy finds its target by localId and leaves its position
    // unchanged. A message not yet in the list is added whatever its state.
    open fun newMessageUpdate(message: T): Boolean {
        return if (messages.contains(message)) {
            if (!message.isDelete()) {
                //TODO:更新消息的顺序(时间)？
                messages.find { it.localId == message.localId }?.copy(message)
                false
            } else {
                removeMessage(message)
                true
            }
        } else {
            addMessage(message)
            true
        }
    }

    /**
     * todo: 在删除或是添加了消息后需要对内部的数据进行排序或是分组的时候使用
     */
    open fun modifyBeforeUpdate() {
    }

    open fun removeMessage(message: ChatMessage) {
        modifyAndUpdateCallback {
            messages.remove(message)
        }
    }

    open fun removeTypeMessage(type: Int){
         modifyAndUpdateCallback{
             // Removes through the iterator so the list can change while it is being walked.
             val iterator = messages.iterator()
             while (iterator.hasNext()){
                 val message=iterator.next()
                 if (message.type==type){
                     iterator.remove()

                 }
             }
         }
    }

}
