/*
 * Formats MQTT payload bytes as JSON indented by two spaces for logging, and returns the raw
 * string whenever parsing throws.
 */
package app.mqtt.support

import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

fun MqttMessage.contentPretty(): String {
    return this.payload.jsonPretty()
}

fun ByteArray.jsonPretty(): String {
    return try {
        JSONObject(String(this)).toString(2)
    } catch (t: Throwable) {
        String(this)
    }
}
