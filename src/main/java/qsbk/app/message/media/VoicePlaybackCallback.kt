package qsbk.app.message.media

import app.media.AudioPlayer
import app.message.action.MessageEvent
import app.message.util.isFromMe
import im.chat.ChatMessage
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMVoice

/**
 * Keeps a voice message's playing flag and its bubble in step with the player; when it ends, the next
 * newer voice message I have not heard in the open chat plays on.
 */
class VoicePlaybackCallback(private val message: ChatMessage) : AudioPlayer.PlaybackCallback {
    private val voice get() = message.data as? IMVoice

    override fun onPlay() {
        IMVoiceController.lastVoiceMessage = message as? IMChatMessage
        update(true)
    }

    override fun onStop() = update(false)

    override fun onComplete() {
        update(false)
        val messages = IMVoiceController.currentSessionData?.messages ?: return
        val index = messages.indexOf(message)
        if (index <= 0) return
        val next = (index - 1 downTo 0).map { messages[it] }
            .firstOrNull { (it.data as? IMVoice)?.played == false && !it.isFromMe() } ?: return
        (next.data as IMVoice).played = true
        IMKit.client().launchAct(MessageEvent(next))
        IMVoiceController.play(next)
    }

    private fun update(playing: Boolean) {
        voice?._isPlaying = playing
        if (!playing && IMVoiceController.lastVoiceMessage === message) IMVoiceController.lastVoiceMessage = null
        (message as? IMChatMessage)?.notifyUpdateAllUI()
    }
}
