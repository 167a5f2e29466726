/*
 * Plays chat voice messages through the shared AudioPlayer and keeps the latest message list from
 * a bound LiveData. Call bind with a lifecycle owner first. It subscribes this object to the list,
 * and when that owner is destroyed it stops playback and drops the list, the last voice message
 * and the callback. Each play call builds a fresh VoicePlaybackCallback for its message.
 */
package qsbk.app.message.media

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import im.chat.ChatMessage
import im.chat.MessageList
import app.message.util.uri
import app.media.AudioPlayer
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMVoice
import app.im.ui.clear

object IMVoiceController : Observer<MessageList<ChatMessage>?> {
    var currentSessionData: MessageList<ChatMessage>? = null
    var lastVoiceMessage: IMChatMessage? = null

    var callback: AudioPlayer.PlaybackCallback? = null

    fun bind(liveData: LiveData<MessageList<ChatMessage>?>, lifecycleOwner: LifecycleOwner) {
        // LiveData.observe rejects an observer that is already attached under another owner, so
        // removing it first lets bind be called again on the same LiveData.
        liveData.removeObserver(this)
        liveData.observe(lifecycleOwner, this)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stopVoicePlay()
                currentSessionData = null
                lastVoiceMessage?.data?.clear()
                lastVoiceMessage = null
                callback = null
            }
        })
    }

    override fun onChanged(currentSessionData: MessageList<ChatMessage>?) {
        this.currentSessionData = currentSessionData
    }

    fun play(voiceMessage: ChatMessage) {
        if (lastVoiceMessage != null) {
            stopVoicePlay()
        }
        callback = VoicePlaybackCallback(voiceMessage)
        val voiceData = voiceMessage.data
        // Nothing plays unless the data is an IMVoice whose url is non-null and converts to a uri,
        // but the callback is replaced either way.
        if (voiceData != null && voiceData is IMVoice) {
            voiceData.url?.uri()?.run {
                AudioPlayer.play(this, callback!!)
            }
        }
    }

    fun stopVoicePlay() {
        AudioPlayer.stop()
    }
}
