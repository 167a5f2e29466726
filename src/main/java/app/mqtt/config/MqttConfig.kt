/*
 * Holds MQTT connection settings as mutable properties, with a nested builder whose setters return
 * the builder for chaining and whose build copies the builder's current values into a new
 * MqttConfig.
 */
package app.mqtt.config

/**
 * <pre>
 * @desc 配置
</pre> *
 */
class MqttConfig(
    var qos: Int,
    var version: Int,
    var keepAliveInterval: Int,
    var connectTimeout: Int,
) : MqttConfigProvider {
    /**
     * Defaults are QoS 1, version 3, keep-alive 0 and timeout 20 * 1000 = 20000; build can be
     * called repeatedly, each call giving a separate config.
     */
    class MqttConfigBuilder {
        var qos = 1
        var version = 3
        var keepAliveInterval = 0
        var connectionTimeOut = 20 * 1000

        fun build(): MqttConfig {
            // The builder's connectionTimeOut feeds the constructor's connectTimeout.
            return MqttConfig(qos = qos, version = version, keepAliveInterval = keepAliveInterval, connectTimeout = connectionTimeOut)
        }

        fun qos(qos: Int): MqttConfigBuilder {
            this.qos = qos
            return this
        }

        fun version(version: Int): MqttConfigBuilder {
            this.version = version
            return this
        }

        fun keepAliveInterval(keepAliveInterval: Int): MqttConfigBuilder {
            this.keepAliveInterval = keepAliveInterval
            return this
        }

        fun connectionTimeOut(connectionTimeOut: Int): MqttConfigBuilder {
            this.connectionTimeOut = connectionTimeOut
            return this
        }
    }
}
