/*
 * Builds outgoing chat messages of each kind, stamped with server-corrected time from ServerTimer
 * and given a local id from IMChatMessage.getLocalId. The video, voice, text and image builders
 * attach their payload and mark the message as sending. The generic builder attaches no payload,
 * and the user card builder marks its message read, with time zero and a fixed part in place of
 * the time in its id.
 */
package app.im.ui

import app.timer.ServerTimer
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMUserCardMessage
import qsbk.app.message.model.IMVideo
import qsbk.app.message.model.IMVoice

class IMMessageFactory {

    companion object {
        fun newVideoMessage(myId: String, toId: String, sessionType: String, video: IMVideo): IMChatMessage {
            val msg = IMChatMessage(IMConstants.TYPE_VIDEO, myId, myId, toId, sessionType, ServerTimer.getInstance().correctTime())
            // The corrected time is read a second time here, so the id's time part can differ from
            // the message's timestamp; the payload hash is also passed in.
            msg.localId = IMChatMessage.getLocalId(msg.contactId, myId, "${ServerTimer.getInstance().correctTime()}", "${video.hashCode()}")
            msg.data = video
            msg.state = IMChatMessage.STATE_SENDING
            return msg
        }

        fun newVoiceMessage(myId: String, toId: String, sessionType: String, voice: IMVoice): IMChatMessage {
            val msg = IMChatMessage(IMConstants.TYPE_VOICE, myId, myId, toId, sessionType, ServerTimer.getInstance().correctTime())
            msg.data = voice
            msg.localId = IMChatMessage.getLocalId(msg.contactId, myId, "${ServerTimer.getInstance().correctTime()}", "${voice.hashCode()}")
            msg.state = IMChatMessage.STATE_SENDING
            return msg
        }

        fun newTextMessage(myId: String, fromId: String, toId: String, sessionType: String, text: IMText): IMChatMessage {
            val msg = IMChatMessage(IMConstants.TYPE_TEXT, myId, fromId, toId, sessionType, ServerTimer.getInstance().correctTime())
            msg.data = text
            msg.localId = IMChatMessage.getLocalId(msg.contactId, myId, "${ServerTimer.getInstance().correctTime()}", "${text.hashCode()}")
            msg.state = IMChatMessage.STATE_SENDING
            return msg
        }

        /**
         * time feeds only the local id; the message's own timestamp is always the current
         * corrected time, whatever is passed.
         */
        fun newImageMessage(myId: String, toId: String, sessionType: String, image: IMImage, time: Long = ServerTimer.getInstance().correctTime()): IMChatMessage {
            val msg = IMChatMessage(IMConstants.TYPE_IMAGE, myId, myId, toId, sessionType, ServerTimer.getInstance().correctTime())
            msg.data = image
            msg.localId = IMChatMessage.getLocalId(msg.contactId, myId, "$time", "${image.hashCode()}")
            msg.state = IMChatMessage.STATE_SENDING
            return msg
        }

        fun newMessage(messageType: Int, myId: String, fromId: String, toId: String, sessionType: String): IMChatMessage {
            // Derives the contact id from the three ids directly instead of reading msg.contactId
            // as the other builders do, and passes no payload hash to getLocalId.
            val contactId = IMChatMessage.contactId(myId, toId, fromId)
            val msg = IMChatMessage(messageType, myId, fromId, toId, sessionType, ServerTimer.getInstance().correctTime())
            msg.localId = IMChatMessage.getLocalId(contactId, myId, "${ServerTimer.getInstance().correctTime()}")
            msg.state = IMChatMessage.STATE_SENDING
            return msg
        }

        fun newUserCardMessage(myId: String, toId: String, sessionType: String): IMChatMessage {
            val msg = IMUserCardMessage()
            msg.type = IMConstants.TYPE_USER_CARD
            msg.fromId = myId
            msg.toId = toId
            msg.setMyId(myId)
            msg.sessionType = sessionType
            // Time zero and the read state set the card apart from messages being sent.
            msg.timeMs = 0
            // Passes a fixed "-1" where the others pass a time, so repeated calls for the same
            // contact give getLocalId identical arguments.
            msg.localId = IMChatMessage.getLocalId(msg.contactId, myId, "-1")
            msg.state = IMChatMessage.STATE_READ
            return msg
        }
    }
}
