/*
 * Bundles the credentials, protocol parameters and message codec for an IM connection over type T.
 * The Builder collects the three required parts, and build() rejects any part that is missing.
 * createMqttOptions turns the credentials and an MqttConfig into Paho connect options. Equality
 * and hashing use only the user id read from imAuth, so two configs for the same user compare
 * equal whatever their codec or parameters.
 */
package app.im4

import android.text.TextUtils
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import app.codec.MessageCodec
import app.mqtt.config.MqttConfig
import app.mqtt.config.MqttConfigProvider

/**
 * maxReconnectDelayTime defaults to 120000 ms (1000 * 60 * 2); the Builder never sets it, so built
 * configs always start at that value.
 */
class ImConnectionConfig<T>(
    val imAuth: ImAuth,
    private val protocolParams: MqttConfigProvider,
    private val convert: MessageCodec<T>,
    var maxReconnectDelayTime: Long = 1000 * 60 * 2
) {

    class Builder<T> {
        private var auth: ImAuth? = null
        private var protocolParams: MqttConfigProvider? = null
        private var messageConvert: MessageCodec<T>? = null

        fun auth(imAuth: ImAuth): Builder<T> {
            this.auth = imAuth
            return this
        }

        fun protocolParams(protocolParams: MqttConfigProvider): Builder<T> {
            this.protocolParams = protocolParams
            return this
        }

        fun messageConvertor(messageConvert: MessageCodec<T>): Builder<T> {
            this.messageConvert = messageConvert
            return this
        }

        /**
         * requireNotNull throws IllegalArgumentException at the first unset part, checked in the
         * order auth, protocolParams, codec.
         */
        fun build(): ImConnectionConfig<T> {
            val auth = requireNotNull(this.auth)
            val protocolParams = requireNotNull(this.protocolParams)
            val messageConvert = requireNotNull(this.messageConvert)
            return ImConnectionConfig(auth, protocolParams, messageConvert)
        }
    }

    fun clientId(): String {
        return imAuth.imClientId()
    }

    fun convertor(): MessageCodec<T> = convert

    /**
     * Returns null unless protocolParams is an MqttConfig. Clean session and automatic reconnect
     * are off, the user id becomes the user name and the token the password. Version, keep-alive
     * and timeout are copied from the config.
     */
    fun createMqttOptions(): MqttConnectOptions? {
        if (protocolParams is MqttConfig) {
            val options = MqttConnectOptions()
            options.isCleanSession = false
            options.userName = imAuth.imUserId()
            val token = imAuth.imToken()
            options.password = token.toCharArray()
            val params =
                protocolParams as MqttConfig
            options.mqttVersion = params.version
            options.keepAliveInterval = params.keepAliveInterval
            options.connectionTimeout = params.connectTimeout
            options.isAutomaticReconnect = false
            options.maxInflight = 1000
            return options
        }
        return null
    }

    /**
     * Any object that is not an ImConnectionConfig falls back to identity equality.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ImConnectionConfig<*>) {
            TextUtils.equals(userId(), other.userId())
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return userId().hashCode()
    }

    fun userId(): String {
        return imAuth.imUserId()
    }
}
